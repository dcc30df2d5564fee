/*
 * Builds a Retrofit client for the content server from a CMSInfo, then uses it to fetch room
 * clusters, upload tracking records and fetch trending YouTube media. createClient must run first
 * because it sets cmsInfo and cmsClient. Until both are set, every other method returns an empty
 * list or false. Each request sends the Base64 of cmsInfo.auth as its first argument. Any
 * Throwable is logged and turned into that same empty or false result.
 */
package app.karaoke.server

import android.util.Base64
import com.google.gson.Gson
import icool.room.karaoke.di.tracking.TrackingActiveTime
import icool.room.karaoke.di.tracking.TrackingSinger
import icool.room.karaoke.di.tracking.TrackingSong
import icool.room.karaoke.models.CMSInfo
import icool.room.karaoke.models.Cluster
import icool.room.karaoke.models.Media
import logging.ErrorLogger
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ssl.CustomSSLSocketFactory
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

class CMSProvider {
    /**
     * Both fields are set only by createClient and are read by each request method.
     */
    var cmsInfo: CMSInfo? = null
    var cmsClient: CMSClient? = null
    fun createClient(cmsInfo: CMSInfo) {
        this.cmsInfo = cmsInfo
        // Both timeouts are 10 seconds and only HTTP/1.1 is offered. The builder is kept rather
        // than a built client, so TLS settings can still be added below.
        val timeOut = OkHttpClient().newBuilder()
        .readTimeout(10, TimeUnit.SECONDS)
        .connectTimeout(10, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))

        // On any of the three caught security exceptions, the stack trace is printed and the plain
        // builder is used. A failure here therefore never stops client creation.
        val client = try {
            // The custom socket factory is only used when it provides a trust manager
            val sslConfig = CustomSSLSocketFactory()
            sslConfig.getTrustManager()?.let { trustManager ->
                timeOut
                    .sslSocketFactory(sslConfig, trustManager)
            } ?: timeOut
        } catch (e: KeyManagementException) {
            e.printStackTrace()
            timeOut
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            timeOut
        } catch (e: KeyStoreException) {
            e.printStackTrace()
            timeOut
        }

        // Scalars is registered before Gson, so methods declared to return String get the raw body
        // and other return types are parsed by Gson.
        val retrofit = Retrofit.Builder()
            .client(client.build())
            .baseUrl(cmsInfo.url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // Replaces any earlier client; a request already running keeps the one it copied into its
        // local val.
        cmsClient = retrofit.create(CMSClient::class.java)

    }

    suspend fun getClusters(jsonMapper: Gson): List<Cluster> {
        val list = ArrayList<Cluster>()
        // The local copies allow smart casts and keep a single client for the whole call, even if
        // createClient runs meanwhile.
        val cmsInfo = cmsInfo ?: return list
        val cmsClient = cmsClient ?: return list

        try {
            // Unlike the tracking uploads, this auth uses Base64.DEFAULT, which ends the encoded
            // text with a line break.
            val response = cmsClient.getClusterRooms(
                Base64.encodeToString(cmsInfo.auth.toByteArray(), Base64.DEFAULT)
            )

            // The cluster list arrives as Base64-encoded JSON
            val resp = String(Base64.decode(response.message, Base64.DEFAULT))
            // ClusterListType supplies the generic list type that a class literal cannot express.
            // If decoding or parsing throws, the list is returned still empty.
            list.addAll(jsonMapper.fromJson<ArrayList<Cluster>>(resp, ClusterListType().type))
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "getClusters() ${e.message}")
        }
        return list
    }

    suspend fun pushTrackingActiveTime(detail: TrackingActiveTime): Boolean {
        val info = cmsInfo?:return false
        val client = cmsClient?:return false
        try {
            // NO_WRAP keeps the encoded auth on one line with no trailing newline.
            val auth = Base64.encodeToString(info.auth.toByteArray(), Base64.NO_WRAP)
            val response = client.uploadActiveTime(
                auth,
                detail
            )
            // The whole response object is logged before its success flag is returned.
            ErrorLogger.log("pushTrackingActiveTime() ${response}")
            return response.success
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "pushTrackingActiveTime() ${e.message}")
        }
        // This is reached only after an exception was caught.
        return false
    }

    /**
     * Returns false for the same cases as pushTrackingActiveTime.
     */
    suspend fun pushTrackingSinger(detail: TrackingSinger): Boolean {
        val info = cmsInfo?:return false
        val client = cmsClient?:return false
        try {
            val auth = Base64.encodeToString(info.auth.toByteArray(), Base64.NO_WRAP)
            val response = client.uploadSingerLog(
                auth,
                detail
            )
            ErrorLogger.log("pushTrackingSinger() ${response}")
            return response.success
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "pushTrackingSinger() ${e.message}");
        }
        return false
    }


    /**
     * Returns false for the same cases as pushTrackingActiveTime.
     */
    suspend fun pushTrackingSong(detail: TrackingSong): Boolean {
        val info = cmsInfo?:return false
        val client = cmsClient?:return false
        try {
            val auth = Base64.encodeToString(info.auth.toByteArray(), Base64.NO_WRAP)
            val response = client.uploadSongLog(
                auth,
                detail
            )
            ErrorLogger.log("pushTrackingSong() ${response}")
            return response.success
        } catch (e: Throwable) {
            ErrorLogger.logError(e,"pushTrackingSong() ${e.message}")
        }
        return false
    }

    /**
     * map finishes before addAll runs, so if converting any item throws, the returned list is
     * empty rather than partly filled.
     */
    suspend fun fetchTrendingYoutube(query: String): List<Media> {
        val medias = ArrayList<Media>()
        val info = cmsInfo?:return medias
        val client = cmsClient?:return medias
        try {
            // Like getClusters, this uses Base64.DEFAULT instead of the NO_WRAP form used by the
            // uploads.
            val auth = Base64.encodeToString(info.auth.toByteArray(), Base64.DEFAULT)
            val response = client.getTopYoutube(auth, query)
            medias.addAll(response.map { Media.fromTrendingYoutube(it) })

        } catch (e: Throwable) {
            ErrorLogger.logError(e, "fetchTrendingYoutube() ${e.message}")
        }
        return medias;
    }

}
