package app.model

/**
 * Only status is set by the constructor; count and flags start at zero and the rest at null.
 */
class RecordState(var status: Int) {
    var count = 0
    var flags = 0
    var note: String? = null
    var createdTime: Long? = null
    var createdBy: String? = null
    var updatedTime: Long? = null
}
