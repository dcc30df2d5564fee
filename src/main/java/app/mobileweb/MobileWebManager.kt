/*
 * Handles Ktor HTTP calls for the room and reports what they lead to. Each handler first compares
 * the sessionId path parameter with the last two characters of RoomState.sessionId and answers 400
 * on mismatch. The alert handler sends a UDP broadcast carrying the room code and then turns away
 * further alerts for one minute. The issue handler passes a JSON body to TrackingManager and
 * starts a log upload only on success. Other code assigns the server, which startServer runs with
 * bounded retries and dispose stops and drops.
 */
package app.mobileweb

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import logging.ErrorLogger
import app.session.RoomState
import app.tracking.TrackingManager
import com.google.gson.Gson
import icool.room.karaoke.di.tracking.Issue
import icool.room.karaoke.models.LocalResponse
import icool.room.karaoke.models.QRCodeType
import io.ktor.server.application.ApplicationCall
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.engine.ApplicationEngine
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MobileWebManager {

    val tag = MobileWebManager::class.java.simpleName
    /**
     * Assigned outside this class; startServer does nothing while it is null.
     */
    var server: ApplicationEngine? = null
    val gson = Gson()
    /**
     * Created on first access, which is the debug log in alertService, then reused for every alert
     * and never closed here.
     */
    private val socket by lazy {
        DatagramSocket()
    }
    var alertThread: Thread? = null
    /** The thread the web server was started on. */
    var serverThread: Thread? = null
    /** Where the phones' pages stand: 3 while they are being set up for the server. */
    var status = 0
    /**
     * Only ever decremented, so at most three retries happen over the instance's life.
     */
    var retryCount = 3

    // Last two characters of the current session id
    fun getSessionSuffix(): String {
        // Needs a session id of at least two characters; for "ABC123" the result is "23".
        return RoomState.sessionId.substring(
            RoomState.sessionId.length - 2,
            RoomState.sessionId.length
        )
    }

    fun getIpAddress(): String {
        try {
            val interfaces: List<NetworkInterface> =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs = Collections.list(intf.getInetAddresses())
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        if (addr is Inet4Address) {
                            val ip = addr.getHostAddress()
                            val ipSplit = ip.split(".")
                            if (ipSplit[3] == "1") continue
                            return ip
                        }
                    }
                }
            }
        } catch (ex: Throwable) {
            Log.e(tag, "getIPAddress() ${ex.message}")
        }
        return "0.0.0.0"
    }

    /**
     * While true, alerts are answered with isSuccess false instead of being sent.
     */
    private val isAlerting = AtomicBoolean(false)

    suspend fun alertService(call: ApplicationCall) {
        val mSessionID = call.parameters["sessionId"]
        // A missing parameter is null and so also fails this check.
        if (mSessionID != getSessionSuffix()) {
            call.response.status(HttpStatusCode.BadRequest)
            return call.respond("SessionId is not correct!")
        }

        try {
            Log.d(
                tag,
                "alertService() isAlerting:$isAlerting isClosed:${socket.isClosed} isConnected:${socket.isConnected}"
            )
            if (isAlerting.get()) {
                val localResponse = LocalResponse(isSuccess = false)
                return call.respondText(
                    text = gson.toJson(localResponse),
                    contentType = ContentType.Application.Json
                )
            }

            // Set before the send, so a send that throws still leaves alerts blocked until the
            // timer fires.
            isAlerting.set(true)
            // The reset runs on the main thread 60000 ms later, whatever the send's outcome.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    isAlerting.set(false)
                }, TimeUnit.MINUTES.toMillis(1L)
            )
            val roomCode = RoomState.roomInfo.code
            // Sent as the UTF-8 bytes of {"EVENT":"PRESS","ROOM":<code>}.
            val json = gson.toJson(mapOf("EVENT" to "PRESS", "ROOM" to roomCode))
            val dataSend = json.toByteArray()
            // Required for sending to a broadcast address; set on every call because the socket is
            // shared.
            socket.broadcast = true
            // The blocking send runs on the IO dispatcher rather than the caller's thread.
            withContext(Dispatchers.IO) {
                socket.send(
                    DatagramPacket(
                        dataSend,
                        dataSend.size,
                        InetSocketAddress(
                            RemoteAppConfig.instance.alertHost,
                            RemoteAppConfig.instance.alertPort
                        )
                    )
                )
            }

            val localResponse = LocalResponse(isSuccess = true)
            return call.respondText(
                text = gson.toJson(localResponse),
                contentType = ContentType.Application.Json
            )
        } catch (ex: Throwable) {
            Log.e(tag, "alertService() ${ex.message}", ex)
            // Any failure, the send included, yields a bare 500 with no JSON body.
            return call.respond(HttpStatusCode.InternalServerError)
        }
    }

    suspend fun reportIssue(context: Context, call: ApplicationCall) {
        val mSessionID = call.parameters["sessionId"]
        if (mSessionID != getSessionSuffix()) {
            call.response.status(HttpStatusCode.BadRequest)
            return call.respond("SessionId is not correct!")
        }

        // Nothing here catches a parse failure, so malformed JSON throws out of this method.
        val issue = gson.fromJson(call.receiveText(), Issue::class.java)
        val isSuccess = TrackingManager.instance.reportIssue(issue)
        val localResponse = LocalResponse(isSuccess = isSuccess)
        // The reply goes out before the upload starts, so the caller does not wait for it.
        call.respondText(gson.toJson(localResponse), contentType = ContentType.Application.Json)
        if (isSuccess) {
            // Reached only on success, so this callback always carries true.
            LogcatManager.instance.uploadLogsAsync(context.filesDir.absolutePath, RemoteAppConfig.instance.logInfo, RoomState.roomInfo, ReportIssueCallback(isSuccess))
        }
    }

    fun reportQrCodeType(type: QRCodeType) {
        Analytics.instance.logEvent("event_qrcode_type", mapOf("source" to type.source))
    }

    fun startServer() {
        try {
            // On failure the thread sleeps 2 s and retries; a server that always fails is tried
            // four times, about 6 s.
            server?.start(wait = false)
        } catch(ex: Throwable) {
            ErrorLogger.logException(ex, "startServer() ${ex.message}")
            Thread.sleep(2000L)
            if (retryCount > 0) {
                retryCount -= 1
                startServer()
            }
        }
    }

    /** Stops the web server, with the party screen that started it. */
    fun dispose() {
        // Zero grace period and zero timeout ask the engine to stop at once.
        server?.stop(0, 0)
        // Cleared so a later startServer does nothing until a new engine is assigned.
        server = null
    }

    /**
     * INSTANCE is created on first read of instance, under the JVM's class-initialisation
     * guarantees.
     */
    private object InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        val INSTANCE = MobileWebManager()
    }

    companion object {
        val instance: MobileWebManager
            get() = InstanceHolder.INSTANCE
    }
}
