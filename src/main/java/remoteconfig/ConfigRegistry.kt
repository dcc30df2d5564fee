package remoteconfig

/** Every registered config holder, by its key, and the key of each config class. */
object ConfigRegistry {
    /**
     * Plain HashMaps, with no locking of their own. initRemoteConfig locks on this object.
     */
    val classNames: MutableMap<Class<*>, String> = HashMap()
    val holders: MutableMap<String, ConfigHolder<*>> = HashMap()
}

/** Runs the setup of the remote configs once per call, under the registry's lock. */
fun initRemoteConfig(setup: () -> Unit) {
    // The lock is the ConfigRegistry object itself.
    synchronized(ConfigRegistry) { setup() }
}
