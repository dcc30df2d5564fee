/*
 * Copies a Bundle into a new PersistableBundle, keeping only entries whose values are ints, longs,
 * doubles, booleans, strings, their primitive or String arrays, or nested PersistableBundles; the
 * source is only read.
 */
package app.util2

import android.os.Bundle
import android.os.PersistableBundle

object BundleConverter {
    fun toPersistableBundle(sourceBundle: Bundle): PersistableBundle {
        val persistableBundle = PersistableBundle()
        // Iteration order follows keySet(), which does not matter because each key is written
        // once.
        for (key in sourceBundle.keySet()) {
            val value = sourceBundle[key]
            // Null values and any other types fail this check, so their keys are dropped without
            // an error instead of reaching the when below.
            if (value is PersistableBundle ||
                value is Int || value is IntArray ||
                value is Long || value is LongArray ||
                value is Double || value is DoubleArray ||
                value is String || value is Array<*> && (value as Array<*>).isArrayOf<String>() || value is Boolean || value is BooleanArray) {
                requireNotNull(value) { "Unable to determine type of null values" }
                // A nested PersistableBundle is stored under its key.
                when (value) {
                    is Int -> persistableBundle.putInt(key, value)
                    is IntArray -> persistableBundle.putIntArray(key, value)
                    is Long -> persistableBundle.putLong(key, value)
                    is LongArray -> persistableBundle.putLongArray(key, value)
                    is Double -> persistableBundle.putDouble(key, value)
                    is DoubleArray -> persistableBundle.putDoubleArray(key, value)
                    is String -> persistableBundle.putString(key, value)
                    is Array<*> -> if (value.isArrayOf<String>()) {
                        // isArrayOf checks the array's runtime element type, so an Array<String>
                        // is copied but an Array<Any> that happens to hold only strings is
                        // skipped.
                        persistableBundle.putStringArray(key, value as Array<String?>)
                    }
                    is Boolean -> persistableBundle.putBoolean(key, value)
                    is BooleanArray -> persistableBundle.putBooleanArray(key, value)
                    is PersistableBundle -> persistableBundle.putPersistableBundle(key, value)
                    else -> throw IllegalArgumentException(
                        "Objects of type " + value.javaClass.simpleName + " can not be put into a PersistableBundle"
                    )
                }
            }
        }
        return persistableBundle
    }
}
