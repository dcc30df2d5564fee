package app.media;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import app.collections.CollectionSizes;
import app.collections.EmptyList;
import app.compat.ResourcesCompat;
import app.coroutines.CoroutineScope;
import app.coroutines.Dispatchers;
import app.coroutines.Job;
import app.coroutines.StandaloneJob;
import app.databinding.HomeBinding;
import app.databinding.KeyboardBinding;
import app.dispatchers.MainDispatchers;
import events.PlaylistMediaEvent;
import app.functions.Mapper;
import app.handwriting.LanguageAdapter;
import app.handwriting.StrokeManager;
import app.handwriting.StrokeStore;
import app.handwriting.ui.HandwritingFragment;
import app.handwriting.ui.KeyboardFragment;
import app.karaoke.tasks.SearchResultsClearCoroutine;
import app.karaoke.tasks.SearchSuggestionsLoader;
import app.mobileweb.RemoteAppConfig;
import app.observables.JustObservable;
import app.player.PlayerManagerImpl;
import app.rx.RxConsumer;
import app.rx.RxFunction;
import app.sink.EventSink;
import app.source.MediaSource;
import app.tasks.Tasks;
import app.ui.callback.ListenerSet;
import app.util.FutureHelpers;

import com.google.mlkit.vision.digitalink.RecognitionCandidate;

import lantatec.Ink;
import lantatec.InkRecognizer;

import icool.room.karaoke.models.Language;
import icool.room.karaoke.ui.component.home.HomeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

/**
 * Routes many callback interfaces through one class, with kind and payload fixing the target and
 * branch.
 */
public final class ViewCallbackDispatcher implements Mapper, ListenerSet.Event, EventSink.Handler, RxConsumer, MediaSource.Caller, androidx.lifecycle.v_2, RxFunction {
    public final int kind;
    public final Object payload;

    @Override
    public final void accept(Object obj) {
        PlayerManagerImpl playerManagerImpl = (PlayerManagerImpl) this.payload;
        PlaylistMediaEvent playlistMediaEvent = (PlaylistMediaEvent) obj;
        // Forwards the event's media list to the player's socket server.
        playerManagerImpl.socketServer.sendPlaylist(playlistMediaEvent.medias);
    }

    @Override
    public final void d(Object obj) {
        int currentKind = this.kind;
        // Kind 5 shows success or failure on the home status indicator; any other kind fills the
        // search box.
        if (currentKind == 5) {
            HomeActivity homeActivity = (HomeActivity) this.payload;
            Boolean bool = (Boolean) obj;
            int requestCode = HomeActivity.PERMISSION_REQUEST_CODE;
            HomeBinding homeBinding = homeActivity.binding;
            View view = homeBinding.statusIndicator;
            Resources resources = homeActivity.getResources();
            view.setBackground(ResourcesCompat.getDrawable(resources,
                    bool.booleanValue() ? icool.room.karaoke.R.drawable.ic_success
                    : icool.room.karaoke.R.drawable.ic_fail, null));
        } else {
            KeyboardFragment keyboardFragment = (KeyboardFragment) this.payload;
            String text = (String) obj;
            KeyboardFragment.Companion companion = KeyboardFragment.Companion;
            KeyboardBinding binding = keyboardFragment.binding;
            binding.searchInput.setText(text);
            KeyboardBinding focusBinding = keyboardFragment.binding;
            focusBinding.searchInput.requestFocus();
            KeyboardBinding selectionBinding = keyboardFragment.binding;
            // Moving the cursor to the end of the text lets typing continue after it.
            selectionBinding.searchInput.setSelection(text.length());
        }
    }

    @Override
    public final Object apply(Object obj) {
        int currentKind = this.kind;
        // Every kind but 6 runs handwriting recognition; kind 6 drives the search query.
        if (currentKind != 6) {
            HandwritingFragment handwritingFragment = (HandwritingFragment) this.payload;
            Ink ink = (Ink) obj;
            int defaultState = HandwritingFragment.DEFAULT_STATE;
            Language[] values = Language.values();
            int length = values.length;
            int index = 0;
            Language language;
            // Finds the language selected in the adapter among the configured handwriting languages.
            while (true) {
                if (index >= length) {
                    // If no language matches the selected code, the language stays null and the
                    // recognizer lookup uses a null key.
                    language = null;
                    break;
                }
                language = values[index];
                String code = language.getCode();
                RemoteAppConfig.Holder holder = RemoteAppConfig.Holder.INSTANCE;
                ArrayList<String> languages = RemoteAppConfig.Holder.config.getHandwritingLanguages();
                LanguageAdapter languagesAdapter = handwritingFragment.languagesAdapter;
                // The remote list and adapter position are read on each pass; an out-of-range
                // position throws here.
                if (Objects.equals(code, languages.get(languagesAdapter.selectedPosition))) {
                    break;
                }
                index++;
            }
            StrokeManager strokeManager = handwritingFragment.strokeManager;
            StrokeStore store = strokeManager.store;
            Objects.requireNonNull(store);
            ArrayList list = new ArrayList<>();
            Object result;
            recognition: {
                try {
                    InkRecognizer recognizer = (InkRecognizer) store.recognizers.get(language);
                    if (recognizer == null) {
                        // With no recognizer loaded for the language, an empty list is emitted
                        // instead of an error.
                        result = EmptyList.INSTANCE;
                        break recognition;
                    }
                    // Blocks the calling thread until recognition completes.
                    List candidates = Tasks.await(recognizer.recognize(ink)).candidates;
                    if (candidates == null) {
                        result = EmptyList.INSTANCE;
                        break recognition;
                    }
                    list.addAll(candidates);
                } catch (Throwable e) {
                    // On failure the error is logged and whatever candidates were collected,
                    // usually none, are still emitted.
                    Log.e("ModelManager", "recognizerWriting()", e);
                }
                ArrayList texts = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(list, 10));
                result = texts;
                for (RecognitionCandidate candidate : (ArrayList<RecognitionCandidate>) list) {
                    texts.add(candidate.a);
                }
            }
            return new JustObservable<>(result);
        }
        KaraokeViewModel viewModel = (KaraokeViewModel) this.payload;
        String query = (String) obj;
        Job searchJob = viewModel.searchJob;
        if (searchJob != null) {
            // Cancelling the previous job keeps a slower, older search from overwriting newer
            // results.
            searchJob.cancel(null);
        }
        // An empty query clears results instead of loading suggestions.
        if (query.length() == 0) {
            CoroutineScope scope = FutureHelpers.getViewModelScope(viewModel);
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            viewModel.searchJob = (StandaloneJob) androidx.activity.n_2.g0(scope, MainDispatchers.MAIN, new SearchResultsClearCoroutine(viewModel, null), 2);
        } else {
            CoroutineScope scope = FutureHelpers.getViewModelScope(viewModel);
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            viewModel.searchJob = (StandaloneJob) androidx.activity.n_2.g0(scope, MainDispatchers.MAIN, new SearchSuggestionsLoader(viewModel, query, null), 2);
        }
        return Unit.INSTANCE;
    }

    public ViewCallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.payload = obj;
    }
}
