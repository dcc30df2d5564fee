package app.karaoke.server

import bm.c_2
import bm.e_2
import bm.o

/**
 * Form-encoded POST that registers this room's local address under a store id.
 */
interface QrApi {
    @e_2
    @o("qr")
    suspend fun postQr(
        @c_2("store_id") storeId: String,
        @c_2("room") room: String,
        @c_2("local_ip") url: String
    ): String
}
