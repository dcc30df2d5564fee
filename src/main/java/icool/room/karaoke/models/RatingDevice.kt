package icool.room.karaoke.models

import h9.b_2

/**
 * All fields default to false or empty strings, so an absent value looks the same as an empty one.
 */
class RatingDevice {
    @b_2("active")
    var active: Boolean = false

    @b_2("device_id")
    var deviceId: String = ""

    @b_2("device_code")
    var deviceCode: String = ""

    @b_2("device_name")
    var deviceName: String = ""

    @b_2("position")
    var position : String = ""

    @b_2("company_id")
    var companyId : String = ""

    @b_2("store_id")
    var storeId : String = ""
}
