package app.handwriting.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import app.mobileweb.RemoteAppConfig
import icool.room.karaoke.models.Language
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.handwriting.HandwritingSuggestionAdapter
import app.handwriting.LanguageAdapter
import app.handwriting.StrokeManager
import app.core.HandwritingBinding

class HandwritingFragment(val onTextCommitted: (String) -> Unit) : BaseFragment() {
    private lateinit var binding: HandwritingBinding
    private lateinit var languagesAdapter: LanguageAdapter
    private lateinit var handwritingLanguages: ArrayList<Language>
    private lateinit var suggestionAdapter: HandwritingSuggestionAdapter
    private lateinit var strokeManager: StrokeManager
    private val disposables = CompositeDisposable()

    companion object {
        const val DEFAULT_STATE: Int = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HandwritingBinding.inflate(layoutInflater)

        // Each configured code is matched against Language.values(); unknown codes map to
        // Language.NONE and are then filtered out, so the list holds only recognised languages and
        // may be empty.
        handwritingLanguages = RemoteAppConfig.getHandwritingLanguages().map {
            Language.values().find { l -> l.code == it } ?: Language.NONE
        }.filterTo(ArrayList()) {language ->
            language != Language.NONE
        }

        strokeManager = StrokeManager()
        // Committing a suggestion clears both the canvas and the stroke manager, so the next
        // recognition starts from no strokes.
        suggestionAdapter = HandwritingSuggestionAdapter { onTextCommitted.invoke(it); binding.canvasIME.clear(); strokeManager.reset() }
        // Setup recyclerview
        binding.rcSuggestionChar.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = suggestionAdapter
        }

        // On selection the whole list is redrawn so the highlight moves, then the chosen position
        // is scrolled into view.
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
            strokeManager.getListeners()
                .debounce(10, TimeUnit.MILLISECONDS)
                .switchMap { strokeManager.recognize() }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> suggestionAdapter.setItems(result) }, { error -> error.printStackTrace() })
        )

        // Init drawing view
        binding.canvasIME.setStrokeManager(strokeManager)

        // Init buttons
        binding.btnResetCanvas.setOnClickListener {
            // Suggestions scroll back to the start before strokes and canvas are cleared.
            binding.rcSuggestionChar.scrollToPosition(0)
            strokeManager.reset()
            binding.canvasIME.clear()
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Disposing stops recognition results from reaching views that no longer exist.
        disposables.dispose()
        super.onDestroyView()
    }

    override fun initViews() {
    }
}
