package resource

import java.io.InputStream
import remoteconfig.ConfigHolder

/** Stores a fetched config as the holder's config, then reports success. */
class ResourceSuccessHandler(
    private val holder: ConfigHolder<*>,
    private val onSuccess: () -> Unit
) : (InputStream) -> Unit {
    override fun invoke(stream: InputStream) {
        // Stored before onSuccess runs, so onSuccess reads the new config through holder.data.
        holder.storage.writeStream(stream)
        onSuccess()
    }
}
