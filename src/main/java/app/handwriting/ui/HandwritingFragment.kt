/*
 * Builds a handwriting input screen. It turns remotely configured language codes into known
 * Language values, lists them in a horizontal RecyclerView, and asks a StrokeManager to download
 * models for them. The same StrokeManager instance is shared with the drawing canvas. Stroke
 * events from the manager are debounced, switched through ViewCallbackDispatcher and delivered on
 * the main thread to CallbackHandler. Choosing a suggestion passes its text to onTextCommitted and
 * then clears both the canvas and the stroke state. The subscription is held in a
 * CompositeDisposable that is cleared with the view.
 */
package app.handwriting.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BaseFragment
import app.mobileweb.RemoteAppConfig
import icool.room.karaoke.models.Language
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.handwriting.HandwritingSuggestionAdapter
import app.handwriting.LanguageAdapter
import app.handwriting.StrokeManager
import app.input.CallbackHandler
import app.karaoke.adapter.SwitchClickListener
import app.media.ViewCallbackDispatcher
import icool.room.karaoke.databinding.HandwritingBinding

class HandwritingFragment(val onTextCommitted: (String) -> Unit = {}) : BaseFragment() {
    lateinit var binding: HandwritingBinding
    lateinit var languagesAdapter: LanguageAdapter
    private lateinit var handwritingLanguages: ArrayList<Language>
    lateinit var suggestionAdapter: HandwritingSuggestionAdapter
    lateinit var strokeManager: StrokeManager
    private val disposables = CompositeDisposable()

    companion object {
        const val DEFAULT_STATE: Int = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HandwritingBinding.inflate(layoutInflater)

        // A code that matches no Language.code becomes NONE and is then filtered out, so only
        // recognised codes remain, in their configured order; an empty config gives an empty list,
        // and nothing is downloaded.
        handwritingLanguages = RemoteAppConfig.instance.getHandwritingLanguages().map {
            Language.values().find { l -> l.code == it } ?: Language.NONE
        }.filterTo(ArrayList()) {language ->
            language != Language.NONE
        }

        strokeManager = StrokeManager()
        // The text is committed before the canvas is cleared and the strokes are reset, so the
        // next word starts from an empty drawing.
        suggestionAdapter = HandwritingSuggestionAdapter { onTextCommitted.invoke(it); binding.canvasIME.clear(); strokeManager.reset() }
        // Setup recyclerview
        binding.rcSuggestionChar.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = suggestionAdapter
        }

        // The callback receives a position. It redraws every row and then scrolls to that position
        // so the chosen language stays in view.
        languagesAdapter = LanguageAdapter(handwritingLanguages){
            binding.rcLanguages.adapter?.notifyDataSetChanged()
            binding.rcLanguages.scrollToPosition(it)
        }

        // Setup recyclerview
        binding.rcLanguages.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = languagesAdapter
        }

        // Download the model
        strokeManager.download(handwritingLanguages.map {language -> language.code })

        // Register listener
        disposables.add(
            strokeManager.listeners
                .debounce(10, TimeUnit.MILLISECONDS)
                .switchMap { ViewCallbackDispatcher(this, 0).apply(it) as Observable<*> }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackHandler(this, 0)) { error -> error.printStackTrace() }
        )

        // Init drawing view
        binding.canvasIME.setStrokeManager(strokeManager)

        // Init buttons
        binding.btnResetCanvas.setOnClickListener(SwitchClickListener(this, 4))
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing stops recognition results from reaching views that no longer exist, and lets
        // the next view subscribe again.
        disposables.clear()
        super.onDestroyView()
    }

    override fun initViews() {
    }
}
