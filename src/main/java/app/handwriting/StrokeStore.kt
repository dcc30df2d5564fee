package app.handwriting

import com.google.mlkit.common.model.RemoteModelManager
import icool.room.karaoke.models.Language
import lantatec.InkRecognizer

class StrokeStore {

    /**
     * The lock on the class object serializes lookups across all StrokeStore instances.
     */
    val store: RemoteModelManager = synchronized(RemoteModelManager::class.java) { RemoteModelManager.getInstance() }

    /**
     * Keeps insertion order of entries.
     */
    var cache = LinkedHashMap<String, Any>()

    /** A recognizer for each language whose model is on the box. */
    val recognizers = HashMap<Language, InkRecognizer>()
}
