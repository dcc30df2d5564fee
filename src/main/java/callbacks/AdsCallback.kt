package callbacks

/** Told when an ad's page has been asked for in the ad view. */
fun interface AdsCallback {
    /**
     * As a fun interface, it can be written as a Kotlin lambda.
     */
    fun onLoaded()
}
