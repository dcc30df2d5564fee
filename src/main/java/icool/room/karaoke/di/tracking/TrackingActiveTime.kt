/*
 * ObjectBox record of the time span a room was active, also serialised by Gson. Both times default
 * to creation time, so a new record spans zero milliseconds. endTime can be moved forward while
 * startTime stays fixed.
 */
package icool.room.karaoke.di.tracking

import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class TrackingActiveTime(
    @Id
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("idCluster")
    val idCluster: String,
    @SerializedName("idRoom5s")
    val idRoom5s: String,
    @SerializedName("roomCode")
    val roomCode: String,
    @SerializedName("endTime")
    var endTime: Long = System.currentTimeMillis(),
    @SerializedName("startTime")
    val startTime: Long = System.currentTimeMillis(),
) {
    /**
     * Lists every field.
     */
    override fun toString(): String {
        return "TrackingActiveTime(id=$id, idCluster='$idCluster', idRoom5s='$idRoom5s', roomCode='$roomCode', endTime=$endTime, startTime=$startTime)"
    }
}
