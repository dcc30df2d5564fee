package logging

import android.util.Log

/**
 * The app's log: every message goes to logcat under one tag, which LogcatManager captures and
 * uploads. Callers name the same levels in several ways (d/debug/logd, e/log/info/logInfo,
 * error/logError/logException).
 */
object ErrorLogger {
    const val TAG = "ICOOL"

    /**
     * With a null throwable, only the message is logged.
     */
    @JvmStatic fun d(t: Throwable?, message: String) { Log.d(TAG, message, t) }
    @JvmStatic fun debug(message: String) { Log.d(TAG, message) }
    @JvmStatic fun logd(message: String) { Log.d(TAG, message) }
    @JvmStatic fun e(message: String) { Log.e(TAG, message) }
    @JvmStatic fun log(message: String) { Log.i(TAG, message) }
    /**
     * With a throwable this logs at warn level, while log(message) logs at info.
     */
    @JvmStatic fun log(t: Throwable?, message: String) { Log.w(TAG, message, t) }
    @JvmStatic fun info(message: String) { Log.i(TAG, message) }
    @JvmStatic fun logInfo(message: String) { Log.i(TAG, message) }
    /**
     * Logged as "where: message", e.g. "sync: failed".
     */
    @JvmStatic fun logInfo(where: String, message: String) { Log.i(TAG, "$where: $message") }
    @JvmStatic fun error(t: Throwable?, message: String) { Log.e(TAG, message, t) }
    @JvmStatic fun logError(t: Throwable?, message: String) { Log.e(TAG, message, t) }
    @JvmStatic fun logError(where: String, message: String) { Log.e(TAG, "$where: $message") }
    @JvmStatic fun logError(where: String, t: Throwable?) { Log.e(TAG, where, t) }
    @JvmStatic fun logException(t: Throwable?, message: String) { Log.e(TAG, message, t) }
}

/** Logs this throwable with a message, as ErrorLogger.error does. */
fun Throwable.errLog(message: String) = ErrorLogger.error(this, message)

/**
 * Same as errLog.
 */
fun Throwable.logError(message: String) = ErrorLogger.error(this, message)
