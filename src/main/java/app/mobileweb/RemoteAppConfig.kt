/*
 * Holds the app's remote configuration as an untyped map and exposes typed settings read from it.
 * initialize() registers a ConfigHolder that keeps configs under filesDir/configs and fetches them
 * from the config server for one cluster and room. It then loads the bundled remote_config.json as
 * defaultConfig and appends it to the holder's storage. Most getters look up the current holder
 * and take its value for a key, falling back to the bundled value. Object-valued settings are
 * turned into model classes by a Gson round trip. initialize() must run before any getter, because
 * defaultConfig is lateinit and the holder must be registered.
 */
package app.mobileweb

import android.content.Context
import com.google.gson.Gson
import filestorage.DirectoryStorage
import icool.room.karaoke.models.AdsInfo
import icool.room.karaoke.models.CMSInfo
import icool.room.karaoke.models.KaraokeSetting
import icool.room.karaoke.models.LogInfo
import icool.room.karaoke.models.MenuInfo
import icool.room.karaoke.models.RatingInfo
import icool.room.karaoke.models.ScoreInfo
import icool.room.karaoke.models.UpdateInfo
import app.network.HttpFetcher
import remoteconfig.ConfigHolder
import remoteconfig.ConfigRegistry
import remoteconfig.initRemoteConfig

/**
 * The private constructor leaves Holder.instance as the only instance, created when Holder is
 * first accessed.
 */
class RemoteAppConfig private constructor() {

  companion object {

    val instance get() = Holder.instance

    /** Seconds a default clip plays before the next one. */
    val durationSwitchSongDefault: Double
      get() = instance.getConfigHolder().data?.get("durationSwitchSongDefault") as Double?
        ?: instance.defaultConfig["durationSwitchSongDefault"] as Double

    /** The setting that points the app at its config server (scheme, host and port). */
    const val CONFIG_SERVER_PROPERTY = "icool.config.server"
  }

  object Holder {

    @JvmField
    val instance = RemoteAppConfig()
  }

  private val gson = Gson()

  /**
   * Reading this before initialize() throws UninitializedPropertyAccessException.
   */
  lateinit var defaultConfig: Map<*, *>

  @Suppress("UNCHECKED_CAST")
  fun initialize(
    context: Context,
    cluster: String,
    roomCode: String
  ) {

    // getConfigHolder() further down relies on this block having registered the holder by the time
    // initRemoteConfig returns.
    initRemoteConfig {

      val storage = DirectoryStorage("${context.filesDir.absolutePath}/configs")

      // For example, cluster c1 and room 101 give
      // <base>/api/config?cluster=c1&roomCode=101&packageName=<package>, where <base> is the
      // system property or the built-in default.
      val url =
        "${System.getProperty(CONFIG_SERVER_PROPERTY, "http://config-server.example:3333")}/api/config?cluster=${cluster}&roomCode=${roomCode}&packageName=${context.packageName}"

      val fetcher = HttpFetcher(url)

      val holder = ConfigHolder<Map<*, *>>(Map::class).apply {

        this.storage = storage

        this.fetcher = fetcher
      }

      ConfigHolder.DefaultSetup(holder)

      // Registers the holder so that it can be looked up by its data class
      ConfigRegistry.classNames[Map::class.java] = holder.key
      ConfigRegistry.holders[holder.key] = holder
    }

    // Gson parses JSON numbers in an untyped Map as Double, which is why the numeric getters cast
    // to Double and call toInt().
    defaultConfig = context.assets.open("remote_config.json")
      .use { it.readBytes() }
      .toString(Charsets.UTF_8)
      .let { gson.fromJson(it, Map::class.java) } as Map<*, *>

    val holder = getConfigHolder()
    val config = defaultConfig
    val storage = holder.storage
    // The bundled defaults are encoded with the holder's own serializer so the stream appended to
    // its storage is in the holder's format.
    val encode = holder.serializer.encode(config)

    storage.appendStream(
      encode.byteInputStream()
    )
  }

  /**
   * Serializes the chosen entry back to JSON and parses it as the model class. If neither map has
   * the key, Gson writes null as "null" and parses it back as null.
   */
  fun getAdsInfo(): AdsInfo {

    return gson.fromJson(
      gson.toJson(
        (getConfigHolder().data?.get("ads") ?: defaultConfig["ads"])
      ),
      AdsInfo::class.java
    )
  }

  // Looked up on every use: initializing for another room registers a new holder.
  @Suppress("UNCHECKED_CAST")
  fun getConfigHolder(): ConfigHolder<Map<*, *>> {
    // The !! throws NullPointerException if no key was registered for Map; a key with no holder
    // throws IllegalArgumentException instead.
    val dataClassName = ConfigRegistry.classNames[Map::class.java]!!
    return ConfigRegistry.holders[dataClassName as String] as ConfigHolder<Map<*, *>>?
      ?: throw IllegalArgumentException("$dataClassName not initialized")
  }

  val cmsInfo: CMSInfo get() {

    return gson.fromJson(
      gson.toJson(
        (getConfigHolder().data?.get("cms") ?: defaultConfig["cms"])
      ),
      CMSInfo::class.java
    )
  }

  /**
   * A remote value that is present but not a number makes the cast throw ClassCastException
   * instead of falling back. toInt() truncates, so 30.9 gives 30.
   */
  fun getDurationTimeout(): Int {

    return (
      (
        getConfigHolder().data?.get("durationTimeout") as Double?
        ) ?: (
        defaultConfig["durationTimeout"] as Double
        )
      )
      .toInt()
  }

  @Suppress("UNCHECKED_CAST")
  fun getHandwritingLanguages(): ArrayList<String> {

    // The casts are unchecked: Gson yields an ArrayList for a JSON array, and the element types
    // are not verified here.
    return (
      getConfigHolder().data?.get("handwritingLanguages") as ArrayList<String>?
        ) ?: (
      defaultConfig["handwritingLanguages"] as ArrayList<String>
        )
  }

  val karaokeSetting: KaraokeSetting get() {

    return gson.fromJson(
      gson.toJson(
        (getConfigHolder().data?.get("karaokeSetting") ?: defaultConfig["karaokeSetting"])
      ),
      KaraokeSetting::class.java
    )
  }

  @Suppress("UNCHECKED_CAST")
  val localServerUrls: List<String> get() {

    return (
      getConfigHolder().data?.get("localServerUrls") as List<String>?
        ) ?: (
      defaultConfig["localServerUrls"] as List<String>
        )
  }

  /** Where a guest's service call is broadcast (UDP). */
  val alertHost: String get() = (getConfigHolder().data?.get("alertHost") ?: defaultConfig["alertHost"]) as String

  /**
   * The port is stored as a JSON number, so 5000.0 becomes 5000. A non-numeric value throws on the
   * cast.
   */
  val alertPort: Int get() = ((getConfigHolder().data?.get("alertPort") ?: defaultConfig["alertPort"]) as Double).toInt()

  val logInfo: LogInfo get() {

    return gson.fromJson(
      gson.toJson(
        (getConfigHolder().data?.get("log") ?: defaultConfig["log"])
      ),
      LogInfo::class.java
    )
  }

  val maxMedia: Int get() {

    return (
      (
        getConfigHolder().data?.get("maxMedia") as Double?
        ) ?: (
        defaultConfig["maxMedia"] as Double
        )
      )
      .toInt()
  }

  fun getMenuInfo(): MenuInfo {

    return gson.fromJson(
      gson.toJson(
        (getConfigHolder().data?.get("menu") ?: defaultConfig["menu"])
      ),
      MenuInfo::class.java
    )
  }

  /**
   * Unlike most settings, there is no bundled fallback: a missing key gives an empty string.
   */
  val noticeYoutube: String get() {

    return (
      getConfigHolder().data?.get("noticeYoutube") as String?
        ) ?: ""
  }

  /**
   * If both sources lack the key, toString() on null gives the text "null" instead of failing.
   */
  fun getPathSong(): String {

    return (
      getConfigHolder().data?.get("pathSong") ?: defaultConfig["pathSong"]
      )
      .toString()
  }

  fun getPathSongThumbnail(): String {

    return (
      getConfigHolder().data?.get("pathSongThumbnail") ?: defaultConfig["pathSongThumbnail"]
      )
      .toString()
  }

  val qrCodeUrl: String get() {

    return (
      getConfigHolder().data?.get("qrCodeUrl") ?: defaultConfig["qrCodeUrl"]
      )
      .toString()
  }

  val ratingInfo: RatingInfo get() {

    return gson.fromJson(
      gson.toJson(
        (getConfigHolder().data?.get("rating") ?: defaultConfig["rating"])
      ),
      RatingInfo::class.java
    )
  }

  val scoreInfo: ScoreInfo get() {

    return gson.fromJson(
      gson.toJson(
        (getConfigHolder().data?.get("score") ?: defaultConfig["score"])
      ),
      ScoreInfo::class.java
    )
  }

  fun getUpdateAppInfo(): UpdateInfo {

    return gson.fromJson(
      gson.toJson(
        (getConfigHolder().data?.get("updateApp") ?: defaultConfig["updateApp"])
      ),
      UpdateInfo::class.java
    )
  }

  fun getUpdateSongInfo(): UpdateInfo {

    return gson.fromJson(
      gson.toJson(
        (getConfigHolder().data?.get("updateSong") ?: defaultConfig["updateSong"])
      ),
      UpdateInfo::class.java
    )
  }

  /** Whether the player logs the app's network traffic with each song. */
  val isTrackingNetwork: Boolean
    get() = getConfigHolder().data?.get("isTrackingNetwork") as Boolean? ?: false

  /**
   * Falls back to the bundled value, unlike isTrackingNetwork, which defaults to false when the
   * key is missing.
   */
  fun isForceYoutube(): Boolean {

    return (
      getConfigHolder().data?.get("isForceYoutube") as Boolean?
        ) ?: (
      defaultConfig["isForceYoutube"] as Boolean
        )
  }
}
