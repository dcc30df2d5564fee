package app.session

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * interval is in seconds; hours sets the total timeout.
 */
class RecordingTimer(
    private var interval: Int,
    hours: Int
) {

    private var timeoutSeconds: Long = 7200
    private var thresholds: List<Int?> =
        listOf(
            80, 80, 81, 81, 81,
            83, 83, 83, 83, 85,
            85, 85, 85, 88, 88,
            88, 88, 88, 92, 92,
            92, 92, 92, 96, 96,
            96, 96, 99, 99, 99,
            100, 100
        )

    private var startTime = -1L
    private val maxValue = 100
    var position = 0
    var chunkCount = 0

    init {
        // Overrides the 7200 default, so hours = 2 gives 7200 again.
        timeoutSeconds = TimeUnit.HOURS.toSeconds(hours.toLong())
        startTime = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().timeInMillis)
        // Integer division: 2 hours with interval 60 gives 120 chunks; interval 0 throws
        // ArithmeticException.
        chunkCount = (timeoutSeconds / interval).toInt()
    }

    /**
     * The score for a song ending now: the thresholds rise with the time since the timer
     * started, one chunk of interval seconds at a time, reaching the last after the whole timeout.
     */
    fun evaluate(): Int {
        val elapsed = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().timeInMillis) - startTime
        position = (elapsed / interval).toInt().coerceIn(0, chunkCount)
        val index = if (chunkCount == 0) thresholds.size - 1 else position * (thresholds.size - 1) / chunkCount
        return thresholds[index] ?: maxValue
    }

}
