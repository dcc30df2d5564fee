/*
 * Gson-mapped device record; properties read the snake_case JSON keys named in their annotations,
 * defaulting to false or empty strings.
 */
package icool.room.karaoke.models

import com.google.gson.annotations.SerializedName

class RatingDevice {
    @SerializedName("active")
    var active: Boolean = false

    @SerializedName("device_id")
    var deviceId: String = ""

    @SerializedName("device_code")
    var deviceCode: String = ""

    @SerializedName("device_name")
    var deviceName: String = ""

    /**
     * Position is kept as text, not a number.
     */
    @SerializedName("position")
    var position : String = ""

    @SerializedName("company_id")
    var companyId : String = ""

    @SerializedName("store_id")
    var storeId : String = ""
}
