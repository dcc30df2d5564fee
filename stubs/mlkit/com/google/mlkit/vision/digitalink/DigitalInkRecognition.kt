// Stand-in for the ML Kit digital-ink engine (its native recognizer and language models are not
// served here). A recognizer answers the texts a test has set (none otherwise) and keeps the inks
// it was asked about.
package com.google.mlkit.vision.digitalink

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections
import lantatec.Ink
import lantatec.InkRecognizer
import lantatec.RecognitionCandidates

object DigitalInkRecognition {
    /** The texts every recognizer answers, best first; empty unless a test sets them. */
    @JvmField
    val candidates: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** The inks the recognizers were asked about, the last one last. */
    @JvmField
    val asked: MutableList<Ink> = Collections.synchronizedList(mutableListOf())

    /** A recognizer for the language tag's model. */
    @JvmStatic
    fun getClient(languageTag: String): InkRecognizer = object : InkRecognizer {
        override fun recognize(ink: Ink): Task<RecognitionCandidates> {
            asked += ink
            return Tasks.forResult(RecognitionCandidates(candidates.map { RecognitionCandidate(it) }))
        }

        override fun close() {}
    }
}
