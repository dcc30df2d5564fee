/*
 * ObjectBox record of a star rating given to a question for a song, with its device, category and
 * YouTube flag. idNumber is the ObjectBox key and is serialised as "idNumber"; the separate string
 * id is serialised as "id". Only stars can change after construction.
 */
package icool.room.karaoke.di.tracking

import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class TrackingRate(
    @SerializedName("idNumber")
    @Id
    var idNumber: Long = 0,
    @SerializedName("id")
    val id: String,
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("category_id")
    val categoryId: String,
    @SerializedName("question_id")
    val questionId: String,
    @SerializedName("date")
    val date: String?,
    @SerializedName("stars")
    var stars: Int,
    @SerializedName("song_id")
    val songId: String,
    @SerializedName("song_name")
    val songName: String,
    @SerializedName("is_youtube")
    val isYoutube: Boolean,
) {
    /**
     * Leaves out the ObjectBox key idNumber.
     */
    override fun toString(): String {
        return "TrackingRate(id='$id', deviceId='$deviceId', categoryId='$categoryId', questionId='$questionId', date=$date, stars=$stars, songId='$songId', songName='$songName', isYoutube=$isYoutube)"
    }

    /**
     * Empty companion object, which lets extension functions be declared on
     * TrackingRate.Companion.
     */
    companion object
}
