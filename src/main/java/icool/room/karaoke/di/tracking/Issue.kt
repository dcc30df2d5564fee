/*
 * ObjectBox-stored issue record that Gson writes under the shown JSON names. An id of 0 lets
 * ObjectBox assign a new id when the record is put.
 */
package icool.room.karaoke.di.tracking

import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class Issue(
    @Id
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("issue")
    var issue: String,
    @SerializedName("description")
    var description: String?,
    @SerializedName("createdDate")
    var createdDate: Long?,
    @SerializedName("issueDate")
    var issueDate: Long?,
)
