/*
 * Holds a room's serial number, code, cluster, version fields and creation time. Every field
 * except createdTime has a default, so createdTime is the only one the constructor requires.
 */
package icool.room.karaoke.models

data class RoomInfo(
    var serialNumber: String = "",
    var code: String = "-1",
    var cluster: String = "Unknown",
    var appVersion: String = "-1",
    var songVersion: String = "-1",
    var webVersion: Double = -1.0,
    var karaokeVersion: Double = -1.0,
    var createdTime: Int
) {
    /**
     * Two instances match only when all eight properties are equal. They are compared in
     * declaration order, and the check stops at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RoomInfo

        if (serialNumber != other.serialNumber) return false
        if (code != other.code) return false
        if (cluster != other.cluster) return false
        if (appVersion != other.appVersion) return false
        if (songVersion != other.songVersion) return false
        if (webVersion != other.webVersion) return false
        if (karaokeVersion != other.karaokeVersion) return false
        return createdTime == other.createdTime
    }

    /**
     * Quotes the five string fields so empty values stay visible.
     */
    override fun toString(): String {
        return "RoomInfo(serialNumber='$serialNumber', code='$code', cluster='$cluster', appVersion='$appVersion', songVersion='$songVersion', webVersion=$webVersion, karaokeVersion=$karaokeVersion, createdTime=$createdTime)"
    }
}
