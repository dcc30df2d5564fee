/*
 * ObjectBox record of a song played in a room, with its link, thumbnail, source and duration,
 * serialised by Gson. isSent starts false, and markSent flips it. createBy defaults to "System",
 * and createdTime defaults to construction time.
 */
package icool.room.karaoke.di.tracking

import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class TrackingSong(
    @Id
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("songId")
    var songId: String,
    @SerializedName("songName")
    var songName: String,
    @SerializedName("roomCode")
    var roomCode: String,
    @SerializedName("idCluster")
    var idCluster: String,
    @SerializedName("link")
    var url: String,
    @SerializedName("thumbnail")
    var thumbnail: String,
    @SerializedName("source")
    var source: Int = 0,
    @SerializedName("duration")
    var duration: Long = 0,
    @SerializedName("isSent")
    var isSent: Boolean = false,
    @SerializedName("createBy")
    var createBy: String = "System",
    @SerializedName("createdTime")
    var createdTime: Long = System.currentTimeMillis()
) {
    /**
     * Labels url as path in the output.
     */
    override fun toString(): String {
        return "TrackingSong(id=$id, songId='$songId', songName='$songName', roomCode='$roomCode', idCluster='$idCluster', path='$url', thumbnail='$thumbnail', source=$source, duration=$duration, isSent=$isSent, createBy='$createBy', createdTime=$createdTime)"
    }

    /**
     * Changes only this object; the flag is persisted only when the record is put back into its
     * box.
     */
    fun markSent() {
        this.isSent = true
    }
}
