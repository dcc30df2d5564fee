/*
 * ObjectBox record of a singer chosen in a room, serialised by Gson under the shown names.
 * createBy defaults to "System" and createdTime to construction time. An id of 0 marks a record
 * that ObjectBox has not yet stored.
 */
package icool.room.karaoke.di.tracking

import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class TrackingSinger(
    @Id
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("singerId")
    var singerId: Int,
    @SerializedName("singerName")
    var singerName: String,
    @SerializedName("roomCode")
    var roomCode: String,
    @SerializedName("idCluster")
    var idCluster: String,
    @SerializedName("createBy")
    var createBy: String = "System",
    @SerializedName("createdTime")
    var createdTime: Long = System.currentTimeMillis()
) {
    /**
     * Lists every field, including the ObjectBox id.
     */
    override fun toString(): String {
        return "TrackingSinger(id=$id, singerId=$singerId, singerName='$singerName', roomCode='$roomCode', idCluster='$idCluster', createBy='$createBy', createdTime=$createdTime)"
    }
}
