// Stand-in for the venue's servers (config, CMS, local song server, POS, QR, rating), for runs
// and tests on this machine: one JDK HTTP server whose answers are computed from venue-data.json,
// and a time server (NTP over UDP) that answers with this machine's clock.
package venue

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.DatagramSocket
import java.net.InetSocketAddress
import kotlin.concurrent.thread
import org.apache.commons.net.ntp.NtpV3Impl
import org.apache.commons.net.ntp.NtpV3Packet
import org.apache.commons.net.ntp.TimeStamp
import java.net.URLDecoder
import java.text.Normalizer
import java.util.Base64
import java.util.Collections

class VenueServer(dataFile: File, port: Int = 0) {
    private val gson = Gson()
    private val data = gson.fromJson(dataFile.readText(), JsonObject::class.java)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The config's ads section, when a caller turns ads on; none otherwise (the app's default: off). */
    @Volatile var ads: Map<String, Any>? = null

    /** The SFTP server's port that the config gives for app updates, song files and logs (user room, password secret); none by default. */
    @Volatile var sftpPort: Int? = null

    /** The config's maxPlaylist, when a caller sets one; none otherwise (the app's default, 100). */
    @Volatile var maxPlaylist: Int? = null

    private val clock = DatagramSocket(InetSocketAddress("127.0.0.1", port))

    /** The time server's address, as host:port. */
    val timeServer: String get() = "127.0.0.1:${clock.localPort}"

    /** The intro clip that the config's introLink serves; none answers 404. */
    @Volatile var introClip: File? = File("src/main/assets/intro.mp4")

    /** Every request received, as "METHOD path body", in order. */
    val received: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** The User-Agent of the last request for each path. */
    val userAgents: MutableMap<String, String> = Collections.synchronizedMap(HashMap())

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start(): VenueServer = apply {
        server.start()
        thread(isDaemon = true) { while (!clock.isClosed) runCatching { answerTime() } }
    }

    fun stop() {
        clock.close()
        server.stop(0)
    }

    /** One NTP request, answered with the time it arrived and the time the answer leaves. */
    private fun answerTime() {
        val request = NtpV3Impl()
        clock.receive(request.datagramPacket)
        val arrived = TimeStamp.getCurrentTime()
        val answer = NtpV3Impl().apply {
            mode = NtpV3Packet.MODE_SERVER
            version = NtpV3Packet.VERSION_3
            stratum = 1
            originateTimeStamp = request.transmitTimeStamp
            receiveTimeStamp = arrived
            setTransmitTime(TimeStamp.getCurrentTime())
        }
        clock.send(answer.datagramPacket.apply { socketAddress = request.datagramPacket.socketAddress })
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        received.add("${exchange.requestMethod} $path $body")
        exchange.requestHeaders.getFirst("User-Agent")?.let { userAgents[path] = it }
        val form = body.split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val answer: Any? = when {
            path == "api/config" -> config()
            path == "api/getClusterRooms" -> mapOf("success" to true, "message" to b64(gson.toJson(data["clusters"])))
            path.startsWith("uploadRoomLog/") || path.startsWith("api/uploadRoomActiveTimeLog") ->
                mapOf("success" to true, "message" to "")
            path == "api/getTopYoutube" -> data.getAsJsonArray("youtube").map { it.asJsonObject }.map {
                mapOf("songName" to it["title"].asString, "songId" to it["id"].asString, "countSelected" to it["count"].asInt)
            }
            // The app sends the query as Base64 of its text.
            path == "searchYoutubeNew" ->
                b64(gson.toJson(searchYoutube(String(Base64.getMimeDecoder().decode(form["searchQuery"].orEmpty())))))
            path == "getDatabaseICOOL" -> mapOf("data" to b64(dump()))
            path == "requestLink" -> requestLink(gson.fromJson(form["data"], JsonObject::class.java))
            path == "getNewestSongVersion" -> mapOf("currentVersion" to data["songVersion"].asInt)
            path == "api/invoices/gift" || path == "qr" -> "OK"
            path == "intro.mp4" -> introClip?.readBytes()
            path.startsWith("rating/devices/5s/get-info/") -> ratingInfo(path.substringAfterLast('/'))
            path == "rating/feedbacks/5s" -> mapOf("success" to feedbackIsAnswered(gson.fromJson(body, JsonObject::class.java)))
            else -> null
        }
        val text = when (answer) {
            null -> "not found".toByteArray()
            is ByteArray -> answer
            is String -> answer.toByteArray()
            else -> gson.toJson(answer).toByteArray()
        }
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, text.size.toLong())
        exchange.responseBody.write(text)
    }

    private fun plain(text: String) =
        Normalizer.normalize(text.lowercase(), Normalizer.Form.NFD).replace("\\p{M}+".toRegex(), "").replace('đ', 'd')

    private fun b64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    /** The app's default config, with every server of the venue pointed at this one. */
    private fun config(): Map<String, Any> = mapOf(
        "cms" to mapOf("url" to baseUrl, "auth" to "room:room"),
        // A song server's address has no trailing slash: the app adds one before each path.
        "localServerUrls" to listOf(baseUrl.trimEnd('/')),
        "qrCodeUrl" to baseUrl,
        "rating" to mapOf("deviceCode" to data.getAsJsonObject("rating")["deviceCode"].asString, "url" to baseUrl),
        "score" to mapOf("url" to baseUrl, "retryTimePos" to 10, "minPosScore" to 80, "maxPosScore" to 100,
            "timesMaxScore" to 3, "durationMaxScore" to 60),
        "maxMedia" to 50,
        "introLink" to "${baseUrl}intro.mp4"
    ) + listOfNotNull(ads?.let { "ads" to it }, maxPlaylist?.let { "maxPlaylist" to it }) + (sftpPort?.let { port ->
        val sftp = mapOf("host" to "127.0.0.1", "port" to port, "userName" to "room", "password" to "secret")
        mapOf("log" to sftp, "updateApp" to sftp, "updateSong" to sftp)
    } ?: emptyMap())

    /** Titles that hold the query, accents and case aside. */
    private fun searchYoutube(query: String) = data.getAsJsonArray("youtube").map { it.asJsonObject }
        .filter { plain(it["title"].asString).contains(plain(query.trim())) }
        .map { mapOf("filePath" to it["id"].asString, "songname" to it["title"].asString, "thumbnailPath" to "${it["id"].asString}.jpg") }

    private fun requestLink(query: JsonObject): Map<String, Any> {
        val id = query["id"].asString
        val soundCloud = query["soundcloud"]?.asBoolean ?: false
        return mapOf("isSoundCloud" to soundCloud, "ytID" to id, "isBlock" to false,
            "urls" to listOf(mapOf("video" to "${baseUrl}media/$id.mp4", "audio" to "${baseUrl}media/$id.m4a", "isSoundCloud" to soundCloud)))
    }

    private fun ratingInfo(code: String): Map<String, Any?> {
        val rating = data.getAsJsonObject("rating")
        if (code != rating["deviceCode"].asString) return mapOf("success" to false, "error" to "unknown device $code")
        return mapOf("success" to true,
            "devices" to mapOf("active" to true, "device_id" to "1", "device_code" to code, "device_name" to "Room $code"),
            "questions" to rating["questions"])
    }

    /** A feedback counts when it answers a known question with 1 up to that question's stars. */
    private fun feedbackIsAnswered(feedback: JsonObject): Boolean {
        val question = data.getAsJsonObject("rating").getAsJsonArray("questions").map { it.asJsonObject }
            .find { it["question_id"].asString == feedback["question_id"]?.asString } ?: return false
        return feedback["stars"]?.asInt in 1..question["stars"].asInt
    }

    private fun quote(text: String) = "'" + text.replace("'", "''") + "'"

    /** The song database as the song server dumps it: each table's CREATE, then one INSERT per row. */
    fun dump(): String = buildString {
        appendLine("CREATE TABLE `singer` (`singer_id` int NOT NULL);")
        data.getAsJsonArray("singers").map { it.asJsonObject }.forEach {
            appendLine("INSERT INTO `singer` VALUES (${it["id"].asInt},${quote(it["name"].asString)},${quote(it["alias"].asString)},${quote(it["short"].asString)},'${it["id"].asInt}.jpg',1,'System',0,'System',0);")
        }
        appendLine("CREATE TABLE `song` (`song_id` int NOT NULL);")
        data.getAsJsonArray("songs").map { it.asJsonObject }.forEach {
            appendLine("INSERT INTO `song` VALUES (${it["id"].asInt},${it["singerId"].asInt},${quote(it["name"].asString)},${quote(it["alias"].asString)},${quote(it["short"].asString)},'${it["id"].asInt}.jpg','${it["id"].asInt}.mp4',NULL,NULL,0,NULL,1,'System',0,'System',0);")
        }
    }

    companion object {
        /** Runs the stand-in on the given port (default 3333, the config server's) until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = VenueServer(File(args.getOrElse(1) { "stubs/venue/venue-data.json" }), args.getOrElse(0) { "3333" }.toInt()).start()
            println("venue servers at ${server.baseUrl}")
        }
    }
}
