/*
 * Mutable status holder whose constructor sets only the status; count and flags start at zero and
 * the rest start null.
 */
package app.model

class RecordState(@JvmField var status: Int) {
    @JvmField var count = 0
    @JvmField var flags = 0
    @JvmField var note: String? = null
    @JvmField var createdTime: Long? = null
    @JvmField var createdBy: String? = null
    @JvmField var updatedTime: Long? = null
}
