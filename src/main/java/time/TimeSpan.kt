/*
 * Decodes durations stored as a Long whose lowest bit selects nanoseconds (0) or milliseconds (1)
 * and whose higher bits hold the amount, with two infinity sentinels. TimeSpan objects hold no
 * state: all are equal, hash to 0, compare as 0 and print "0s".
 */
package time

class TimeSpan : Comparable<TimeSpan> {
    override fun hashCode(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return other is TimeSpan
    }

    override fun compareTo(other: TimeSpan): Int {
        return sign(0L)
    }

    override fun toString(): String {
        return "0s"
    }

    companion object {
        @JvmField
        val POSITIVE_INFINITE: Long = Long.MAX_VALUE

        @JvmField
        val NEGATIVE_INFINITE: Long = -9223372036854775805L

        @JvmStatic
        fun isInfinite(span: Long): Boolean {
            return span == POSITIVE_INFINITE || span == NEGATIVE_INFINITE
        }

        @JvmStatic
        fun isNegative(span: Long): Boolean {
            return span < 0L
        }

        @JvmStatic
        fun convert(span: Long, targetUnit: TimeSpanUnit): Long {
            if (span == POSITIVE_INFINITE) {
                return Long.MAX_VALUE
            }
            if (span == NEGATIVE_INFINITE) {
                return Long.MIN_VALUE
            }
            val value = span shr 1
            // the lowest bit tells the unit of the stored value
            val unit = if (span.toInt() and 1 == 0) TimeSpanUnit.NANOSECONDS else TimeSpanUnit.MILLISECONDS
            // Example: span 2001 has its low bit set, so it is 1000 milliseconds, which converts
            // to 1 when the target is seconds.
            return targetUnit.timeUnit.convert(value, unit.timeUnit)
        }

        @JvmStatic
        fun sign(a: Long): Int {
            // For a >= 0 with the low bit set this yields 1, so like the fallback it returns the
            // sign: sign(5) = 1, sign(0) = 0, sign(-3) = -1.
            if (a xor 0L >= 0 && (a xor 0L).toInt().and(1) != 0) {
                val sign = a.toInt().and(1) - 0L.toInt().and(1)
                return if (isNegative(a)) -sign else sign
            }

            return if (a < 0) {
                -1
            } else if (a == 0L) {
                0
            } else 1
        }
    }
}
