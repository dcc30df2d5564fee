package app.handwriting

import r9.d_2
import s9.f_2

class StrokeStore {

    /**
     * The lock on the class object serializes lookups across all StrokeStore instances.
     */
    val store: d_2 = synchronized(d_2::class.java) { f_2.c().a(d_2::class.java) }

    /**
     * Keeps insertion order of entries.
     */
    var cache = LinkedHashMap<String, Any>()
}
