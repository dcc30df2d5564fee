package app.karaoke.server

import bm.c_2
import bm.e_2
import bm.o

/**
 * Form-encoded POST. The response body is returned as a plain string.
 */
interface InvoiceApi {
    @e_2
    @o("api/invoices/gift")
    suspend fun sendGift(
        @c_2("room") room: String,
        @c_2("point") point: Int,
        @c_2("song_name") songName: String,
        @c_2("time") time: String
    ): String
}
