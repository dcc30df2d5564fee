/*
 * Handles three kinds of callback, each with a payload supplied at construction and cast to what
 * the method expects. accept sends a playlist event's media to the PlayerManagerImpl payload's
 * socket server, and onChanged shows a success or failure icon on the HomeActivity payload. apply
 * with kind 6 restarts the KaraokeViewModel search job for a query. Any other kind runs
 * handwriting recognition for the HandwritingFragment payload and emits the recognised texts. If
 * the payload's type does not match the method called, the cast fails.
 */
package app.media;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;

import android.content.res.Resources;
import android.view.View;
import androidx.core.content.res.ResourcesCompat;
import icool.room.karaoke.databinding.HomeBinding;
import icool.room.karaoke.ui.component.home.HomeActivity;

import android.util.Log;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import app.handwriting.LanguageAdapter;
import app.handwriting.StrokeManager;
import app.handwriting.StrokeStore;
import app.handwriting.ui.HandwritingFragment;
import app.karaoke.tasks.SearchResultsClearCoroutine;
import app.mobileweb.RemoteAppConfig;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.digitalink.RecognitionCandidate;

import icool.room.karaoke.models.Language;

import lantatec.Ink;
import lantatec.InkRecognizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import app.karaoke.tasks.SearchSuggestionsLoader;
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import events.PlaylistMediaEvent;
import app.player.PlayerManagerImpl;

public final class ViewCallbackDispatcher implements Consumer<Object>, Function<Object, Object>, Observer<Object> {
    public final int kind;
    /**
     * Each method casts the payload to its own type, so an instance works only with the callback
     * its payload suits.
     */
    public final Object payload;

    @Override
    public final void accept(Object obj) {
        // Ignores kind; every event's media list is sent as is.
        PlayerManagerImpl playerManagerImpl = (PlayerManagerImpl) this.payload;
        PlaylistMediaEvent playlistMediaEvent = (PlaylistMediaEvent) obj;
        playerManagerImpl.socketServer.sendPlaylist(playlistMediaEvent.medias);
    }

    @Override
    public final void onChanged(Object obj) {
        // Kind 5 shows success or failure on the home status indicator.
        HomeActivity homeActivity = (HomeActivity) this.payload;
        // The value must be non-null, because unboxing it on the next lines would fail.
        Boolean success = (Boolean) obj;
        HomeBinding homeBinding = homeActivity.binding;
        View view = homeBinding.statusIndicator;
        Resources resources = homeActivity.getResources();
        // true shows ic_success and false shows ic_fail, loaded with no theme.
        view.setBackground(ResourcesCompat.getDrawable(resources,
                success.booleanValue() ? icool.room.karaoke.R.drawable.ic_success
                : icool.room.karaoke.R.drawable.ic_fail, null));
    }

    @Override
    public final Object apply(Object obj) {
        int currentKind = this.kind;
        // Every kind except 6 takes the handwriting branch.
        if (currentKind != 6) {
            HandwritingFragment handwritingFragment = (HandwritingFragment) this.payload;
            Ink ink = (Ink) obj;
            Language[] values = Language.values();
            int length = values.length;
            int index = 0;
            Language language;
            // Finds the language selected in the adapter among the configured handwriting languages.
            while (true) {
                // If no configured language matches, language stays null, and the recognizer
                // lookup then runs with a null key.
                if (index >= length) {
                    language = null;
                    break;
                }
                language = values[index];
                String code = language.getCode();
                // The configured list is fetched again on each pass, and the adapter's selected
                // index is looked up in it.
                ArrayList<String> languages = RemoteAppConfig.Holder.instance.getHandwritingLanguages();
                LanguageAdapter languagesAdapter = handwritingFragment.languagesAdapter;
                if (Objects.equals(code, languages.get(languagesAdapter.getSelectedIndex()))) {
                    break;
                }
                index++;
            }
            StrokeManager strokeManager = handwritingFragment.strokeManager;
            StrokeStore store = strokeManager.getRepository();
            // Throws at once if the stroke manager has no store.
            Objects.requireNonNull(store);
            ArrayList list = new ArrayList<>();
            Object result;
            // If no recognizer exists for the language, or the result has no candidates, result
            // becomes an empty list and the conversion below is skipped.
            recognition: {
                try {
                    InkRecognizer recognizer = store.getRecognizers().get(language);
                    if (recognizer == null) {
                        result = Collections.emptyList();
                        break recognition;
                    }
                    // Tasks.await blocks until recognition finishes. The Play services Tasks API
                    // refuses it on the main thread, so apply must run on a background scheduler.
                    List candidates = Tasks.await(recognizer.recognize(ink)).candidates;
                    if (candidates == null) {
                        result = Collections.emptyList();
                        break recognition;
                    }
                    list.addAll(candidates);
                } catch (Throwable e) {
                    Log.e("ModelManager", "recognizerWriting()", e);
                }
                // Texts keep the recognizer's order: candidates "ab" and "ad" become ["ab", "ad"].
                ArrayList texts = new ArrayList<>(list.size());
                result = texts;
                for (RecognitionCandidate candidate : (ArrayList<RecognitionCandidate>) list) {
                    texts.add(candidate.getText());
                }
            }
            // The list is wrapped in a one-item Observable for the caller to subscribe to.
            return Observable.just(result);
        }
        KaraokeViewModel viewModel = (KaraokeViewModel) this.payload;
        String query = (String) obj;
        Job searchJob = viewModel.currentJob;
        // The previous search job is cancelled first, so only the newest query's job can update
        // the view model.
        if (searchJob != null) {
            searchJob.cancel(null);
        }
        // An empty query runs the clearing coroutine on the main dispatcher. Any other text starts
        // the suggestion loader for that query.
        if (query.length() == 0) {
            viewModel.currentJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                new SearchResultsClearCoroutine(viewModel).run();
                return Unit.INSTANCE;
            });
        } else {
            viewModel.currentJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> new SearchSuggestionsLoader(viewModel, query).load(continuation));
        }
        // The result is always Unit; the search outcome reaches the view model through the
        // launched job.
        return Unit.INSTANCE;
    }

    public ViewCallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.payload = obj;
    }
}
