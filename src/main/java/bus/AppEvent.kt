package bus

/** Anything posted on the app's event bus that screens react to. */
open class AppEvent
