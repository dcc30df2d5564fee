/*
 * Keeps an ordered list of server holders built from URLs, each with its own Retrofit client, and
 * routes requests through them. search and requestLink walk the list in order and return the first
 * successful answer. A server that throws is marked disabled and skipped until enableAllServers or
 * updateServers runs. getSongVersion and getDatabaseSQL only ever ask the first server and leave
 * its flag alone. updateServers must run first: on an empty list the others return an empty list,
 * "", -1 or null.
 */
package app.karaoke.server

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Protocol
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.MediaInfo
import icool.room.karaoke.models.StreamType
import java.io.File
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import logging.ErrorLogger
import ssl.CustomSSLSocketFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class LocalServerProvider {

    /**
     * Order matters: search and requestLink try entries front to back, and the version and
     * database calls use only index 0.
     */
    val servers: ArrayList<CMSRequestHolder> = arrayListOf()

    val gson = Gson()

    /**
     * Replaces the whole list, so enabled flags from earlier servers are not kept.
     */
    fun updateServers(urls: List<String>) {
        servers.clear()
        servers.addAll(urls.map { CMSRequestHolder(getApi(it), it) })
    }

    /**
     * Falls back to the plain OkHttp builder when the custom factory throws or has no trust
     * manager. Either way the client gets 10-second connect and read timeouts and HTTP/1.1 only.
     * The scalars converter is added first, so calls declared to return String get the raw body.
     */
    private fun getApi(url: String): CMSApi {
        var clientBuilder: OkHttpClient.Builder = OkHttpClient().newBuilder()
        try {
            val sslContext = CustomSSLSocketFactory()
            // Only switch to the custom socket factory when it provides a trust manager
            if (sslContext.getTrustManager() != null) {
                clientBuilder = OkHttpClient().newBuilder().apply {
                    sslSocketFactory(sslContext, sslContext.getTrustManager()!!)
                }
            }
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
        val builder = Retrofit.Builder().apply {
            baseUrl(url)
            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(GsonConverterFactory.create())
            val time = TimeUnit.SECONDS
            clientBuilder
                .connectTimeout(10, time)
                .readTimeout(10, time)
                .protocols(mutableListOf(Protocol.HTTP_1_1))
            client(clientBuilder.build())
        }
        return builder.build().create(CMSApi::class.java)
    }

    /**
     * Example: a server with label X, id "abc", play true and a stream type with ordinal 1 give
     * "X/playVideo?id=abc&type=1". When no server is passed and none is enabled, the result is "".
     */
    fun buildLink(server: CMSRequestHolder?, id: String, play: Boolean, streamType: StreamType): String {
        // Without an explicit server, the first enabled one is used
        val target = server ?: servers.firstOrNull { it.enabled } ?: return ""
        return "${target.label}/" + (if (play) "playVideo" else "viewImage") + "?id=" + id + "&type=" + streamType.ordinal
    }

    fun enableAllServers() {
        servers.forEach { it.enabled = true }
    }

    fun hasEnabledServer(): Boolean {
        return servers.any { it.enabled }
    }

    /**
     * Returns an empty list when no server is enabled or every enabled server fails. Each failure
     * disables that server and logs the error before the next server is tried.
     */
    suspend fun search(keyword: String): ArrayList<Media> {
        var result: ArrayList<Media> = arrayListOf()
        servers.forEach {
            if (it.enabled) {
                try {
                    val data = it.api.searchYoutube(keyword)
                    // The body is Base64 text wrapping a JSON array of objects, and each object
                    // becomes one Media.
                    val decode = Base64.decode(data, Base64.DEFAULT)
                    result.addAll(
                        gson.fromJson<List<Map<String, Any>>>(decode.toString(Charsets.UTF_8), List::class.java)
                            .map { map -> Media.fromJsonYoutube(map) })
                    // The first server that answers is enough
                    return result
                } catch (e: Throwable) {
                    // A cancelled caller is no fault of the server.
                    if (e is CancellationException) throw e
                    it.enabled = false
                    ErrorLogger.logError(e, "search() ${e.message}")
                }
            }
        }
        return result
    }

    /**
     * The id and flag go out as one JSON string, for example {"id":"abc","soundcloud":true}.
     * Failover works as in search, and the result is empty if no server answers.
     */
    suspend fun requestLink(id: String, fromSoundCloud: Boolean): ArrayList<MediaInfo> {
        var result: ArrayList<MediaInfo> = arrayListOf()
        servers.forEach {
            if (it.enabled) {
                try {
                    val query = mapOf("id" to id, "soundcloud" to fromSoundCloud)
                    val info = it.api.requestLink(gson.toJson(query))
                    result.addAll(info.urls.map { map -> MediaInfo.fromMap(map) })
                    return result
                } catch (e: Throwable) {
                    // A cancelled caller is no fault of the server.
                    if (e is CancellationException) throw e
                    it.enabled = false
                    ErrorLogger.logError(e, "requestLink() ${e.message}")
                }
            }
        }
        return result
    }

    /**
     * Returns -1 when the list is empty, the first server is disabled, or the call or parse fails.
     */
    suspend fun getSongVersion(): Int {
        try {
            if (servers.first().enabled) {
                val json = servers.first().api.getNewestSongVersion()
                val map = gson.fromJson(json, Map::class.java)
                // Gson reads numbers in an untyped map as Double, so 12.0 becomes 12.
                return (map["currentVersion"] as Double).toInt()
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "getSongVersion() ${e.message}")
        }
        return -1
    }

    /**
     * Writes the Base64-decoded "data" field to <filesDir>/<id>.sql and returns that file. Returns
     * null when the field is missing, the first server is disabled, the list is empty, or anything
     * throws.
     */
    suspend fun getDatabaseSQL(context: Context, id: Long): File? {
        try {
            if (servers.first().enabled) {
                val json = servers.first().api.getDatabaseIcool(id)
                val map = gson.fromJson(json, Map::class.java)
                val data = map["data"] ?: return null
                val file = File(context.filesDir.absolutePath, "${id}.sql")
                // An older file with the same id is removed before the new bytes are written.
                if (file.exists()) file.delete()
                val decodeData = Base64.decode(data as String, Base64.DEFAULT)
                file.writeBytes(decodeData)
                return file
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "getSongVersion() ${e.message}")
        }
        return null
    }
}
