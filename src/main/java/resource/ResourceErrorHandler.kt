package resource

import remoteconfig.ConfigHolder

/** Reports a failed fetch; the holder keeps the config it had. */
class ResourceErrorHandler(
    private val holder: ConfigHolder<*>,
    private val onError: (Throwable) -> Unit
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        // The Exception goes on unchanged as a Throwable, and the stored config is left as it was.
        onError(error)
    }
}
