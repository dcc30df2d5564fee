package app.mobileweb

import logging.ErrorLogger

/** What guests do with the app, written to the log that is uploaded. */
class Analytics {
    fun logEvent(name: String, params: Map<String, Any?>) {
        ErrorLogger.info("analytics $name $params")
    }

    /**
     * Kotlin creates the instance once, on the first use of Holder.
     */
    object Holder {
        val instance = Analytics()
    }

    companion object {
        val instance: Analytics get() = Holder.instance

        /**
         * The same call, made through the shared instance.
         */
        fun logEvent(name: String, params: Map<String, Any?>) = instance.logEvent(name, params)
    }
}
