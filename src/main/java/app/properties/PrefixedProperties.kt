/*
 * Looks up string properties in a key map, where a key holds either one value or a list stored as
 * a size entry plus indexed entries; getProperty wraps the joined key in a PrefixedProperty when
 * either form exists, else returns null.
 */
package app.properties

import config.ConfigException
import strings.PathUtils

class PrefixedProperties : PropertySource {

    private val values: MutableMap<String, String> = LinkedHashMap()
    private val prefix: String = ""

    override fun getProperty(s: String): Property? {
        val newPrefix = PathUtils.join(this.prefix, s)

        if (this.values.containsKey(newPrefix)
            || this.values.containsKey(PathUtils.join(newPrefix, "size")))
            return PrefixedProperty(this.values, newPrefix)
        return null
    }

    class PrefixedProperty(
        private val values: Map<String, String>,
        private val path: String
    ) : Property {

        /**
         * Throws when only the list form exists for this path.
         */
        override val string: String
            get() = values[this.path]!!

        @Throws(ConfigException::class)
        fun getValues(): List<String> {
            val sizeStr = this.values[PathUtils.join(this.path, "size")]

            if (sizeStr == null) throw ConfigException(
                "Property $path.size not found.", 2)

            // Size must parse as an Int: "2" reads the entries joined with "0" and "1", "0" yields
            // an empty list, and a missing entry throws.
            val size = sizeStr.toInt()
            val ret = ArrayList<String>()

            for (i in 0 until size) {
                val index = i.toString()
                ret.add(this.values[PathUtils.join(this.path, index)]!!)
            }

            return ret
        }

    }
}
