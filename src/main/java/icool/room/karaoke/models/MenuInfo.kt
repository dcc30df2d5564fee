/*
 * Immutable pair of a URL and a store id, compared by value.
 */
package icool.room.karaoke.models

data class MenuInfo(val url: String, val storeId: String)
