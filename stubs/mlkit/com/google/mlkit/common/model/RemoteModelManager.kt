// Stand-in for ML Kit's model manager (see DigitalInkRecognition): a language's model is on the
// box at once, as no model server is reached.
package com.google.mlkit.common.model

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class RemoteModelManager private constructor() {
    /** Fetches the language tag's model; done at once. */
    fun download(languageTag: String): Task<Void?> = Tasks.forResult(null)

    companion object {
        private val instance = RemoteModelManager()

        @JvmStatic
        fun getInstance(): RemoteModelManager = instance
    }
}
