/*
 * Keeps a stroke builder and an ink builder for the current drawing, a subject that emits Ink
 * values, and a StrokeStore. reset swaps in fresh builders. download requests each listed
 * language's model and, on success, stores a recognition client in repository.recognizers.
 */
package app.handwriting

import android.util.Log
import com.google.mlkit.vision.digitalink.DigitalInkRecognition
import icool.room.karaoke.models.Language
import io.reactivex.rxjava3.subjects.PublishSubject
import lantatec.Ink

class StrokeManager {


    var repository = StrokeStore()
    var stroke: Ink.Stroke.StrokeBuilder = Ink.Stroke.newBuilder()

    var recognizer = Ink.InkBuilder()
    val listeners: PublishSubject<Ink> = PublishSubject.create()

    fun reset() {
        Log.i("StrokeManager", "reset")
        recognizer = Ink.InkBuilder()
        stroke = Ink.Stroke.newBuilder()
    }

    /** Fetches the model of each language code given; once it is on the box, its recognizer is kept. */
    fun download(codes: List<String>) {
        // Codes that match no Language are skipped, and a failed download adds no entry.
        for (language in Language.values().filter { it.code in codes }) {
            repository.store.download(language.code).addOnSuccessListener {
                repository.recognizers[language] = DigitalInkRecognition.getClient(language.code)
            }
        }
    }
}
