/*
 * Wraps a mutable map and forwards every standard map operation to it unchanged. The only added
 * behaviour is getWithDefault, which turns to defaultValueProvider for keys the map does not hold.
 */
package app.collections

import org.acra.collector.`ConfigurationCollector$c`

/** implementation of [DefaultValueMap] */
class DefaultValueMapImpl<K, V>(
    private val map: MutableMap<K, V>
) : DefaultValueMap<K, V> {

    override fun getMap(): Map<K, V> = map

    /**
     * A stored non-null value is returned as is. A key absent from the map is passed to
     * defaultValueProvider. A key that is present but mapped to null yields null, cast to V.
     */
    override fun getWithDefault(key: K): V =
        map[key]
            ?: when {
                key !in map -> defaultValueProvider(key)
                else -> null
            } as V

    override fun clear() {
        map.clear()
    }

    override fun containsKey(key: K): Boolean =
        map.containsKey(key)

    override fun containsValue(value: V): Boolean =
        map.containsValue(
            value
        )

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = map.entries

    /**
     * Equality and hashCode follow the wrapped map, so this wrapper compares equal to a map
     * holding the same entries.
     */
    override fun equals(o: Any?): Boolean =
        map.equals(o)

    override fun get(key: K): V? = map[key]

    override fun hashCode(): Int =
        map.hashCode()

    override fun isEmpty(): Boolean =
        map.isEmpty()

    override val keys: MutableSet<K>
        get() = map.keys

    /**
     * Writes, removals and clear go straight to the wrapped map, so its owner sees every change.
     */
    override fun put(key: K, value: V): V? =
        map.put(
            key,
            value
        )

    override fun putAll(from: Map<out K, V>) {
        map.putAll(from)
    }

    override fun remove(key: K): V? = map.remove(key)

    override val size: Int
        get() = map.size

    override fun toString(): String =
        map.toString()

    override val values: MutableCollection<V>
        get() = map.values

    /** provide default value for [K] key */
    @Suppress("UNCHECKED_CAST")
    private val defaultValueProvider: (K) -> V = `ConfigurationCollector$c`.c as (K) -> V
}
