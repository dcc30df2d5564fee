package remoteconfig

import app.streams.StreamLoader
import app.streams.StreamStorage
import com.google.gson.Gson
import kotlin.reflect.KClass

/**
 * One remote config of type T: where it is stored, where it is fetched from, and how it is
 * written. data is the stored config, or null while none is stored.
 */
class ConfigHolder<T : Any>(val dataClass: KClass<T>) {
    /**
     * The key is the class's full name, so two holders of one class share a key.
     */
    val key: String = dataClass.java.name
    lateinit var storage: StreamStorage
    lateinit var fetcher: StreamLoader
    lateinit var serializer: Serializer<T>

    val data: T?
        get() = try {
            // Decoded again on every read. A failed read or parse, or storage and serializer not
            // yet set, gives null.
            storage.readStream().use { serializer.decode(it.readBytes().toString(Charsets.UTF_8)) }
        } catch (e: Exception) {
            null
        }

    /**
     * Read fresh on each access, as data is.
     */
    val value: T? get() = data

    /**
     * fetcher is read only when load runs, so it may be set after construction.
     */
    val resourceRemoteRepository = RemoteRepository(this)

    /** Writes and reads the config as JSON. */
    interface Serializer<T> {
        fun encode(value: T): String
        fun decode(text: String): T
    }

    /** Gives the holder its JSON serializer. */
    class DefaultSetup<T : Any>(holder: ConfigHolder<T>) {
        init {
            val gson = Gson()
            holder.serializer = object : Serializer<T> {
                override fun encode(value: T): String = gson.toJson(value)
                override fun decode(text: String): T = gson.fromJson(text, holder.dataClass.java)
            }
        }
    }

    /** Fetches the config; the handlers store it or report the failure. */
    class RemoteRepository(private val holder: ConfigHolder<*>) {
        fun load(onSuccess: (java.io.InputStream) -> Unit, onError: (Exception) -> Unit) {
            holder.fetcher.load(onSuccess, onError)
        }
    }
}
