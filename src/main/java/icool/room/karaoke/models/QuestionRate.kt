/*
 * Gson-mapped question record; each property reads the snake_case JSON key named in its annotation
 * and keeps its default when that key is absent.
 */
package icool.room.karaoke.models

import com.google.gson.annotations.SerializedName

class QuestionRate {
    @SerializedName("active")
    var active: Boolean = false

    @SerializedName("delete_flag")
    var deleteFlag: Boolean = false

    @SerializedName("no_expired")
    var noExpired: Boolean = false

    /**
     * Stars default to zero when absent.
     */
    @SerializedName("stars")
    var stars : Int = 0

    @SerializedName("question_id")
    var questionId: String = ""

    @SerializedName("category_id")
    var categoryId : String = ""

    @SerializedName("content")
    var content : String = ""

    @SerializedName("from")
    var from : String = ""
    
    
    @SerializedName("to")
    var to : String = ""
}
