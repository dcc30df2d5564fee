package app.collections

/** a [MutableMap] that can also supply a value for a missing key */
interface DefaultValueMap<K, V> : MutableMap<K, V>,
    MapGetter<K, V> {
    /** the wrapped map */
    fun getMap(): Map<K, V>
}
