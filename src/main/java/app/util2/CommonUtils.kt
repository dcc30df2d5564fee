/*
 * Holds helpers for ASCII case handling, a CRC32 over a file, binary searches that report
 * insertion points, overflow-checked arithmetic, array capacity rounding and routing of coroutine
 * exceptions, and implements g, h and zza_2 for the interfaces it extends. The object keeps no
 * mutable state of its own, only two zero-length arrays. The file-level suppression lets it
 * reference members internal to other modules, such as handleCoroutineExceptionImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import s8.u_2
import ze.c0_2
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentSkipListMap
import java.util.zip.CRC32
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.handleCoroutineExceptionImpl

object CommonUtils : i9.n_2, s8.f_2, z6.r0_2 {

    /**
     * Capitalizes the first character of a String if it is an a-z character.
     */
    fun capitalize(s: String): String {
        if (s.isEmpty()) {
            return s
        }
        val c: Char = s[0]
        return if (c in 'a'..'z') c.uppercaseChar() + s.substring(1) else s
    }

    @Throws(zj.a_2::class)
    fun fileCrc32(input: String?, progressListener: ck.a_2?): Long {
        if (!androidx.activity.n_2.c0(input)) {
            throw zj.a_2("input file is null or empty, cannot calculate CRC for the file")
        }
        var stream: InputStream? = null
        try {
            androidx.activity.n_2.q(input)
            stream = FileInputStream(File(input))
            // The file is read in 16 KiB chunks; the listener gets each chunk's byte count, not a
            // running total.
            val buffer = ByteArray(16 * 1024)
            val checksum = CRC32()
            var bytes: Int
            while (stream.read(buffer).also { bytes = it } != -1) {
                checksum.update(buffer, 0, bytes)
                progressListener?.b(bytes)
            }
            return checksum.value
        } catch (e: IOException) {
            throw zj.a_2(e)
        } catch (e: Exception) {
            throw zj.a_2(e)
        } finally {
            // An exception from close is thrown from finally, so it replaces both the returned
            // checksum and any exception already on its way out.
            try {
                stream?.close()
            } catch (e: IOException) {
                throw zj.a_2("error while closing the file after calculating crc")
            }
        }
    }

    suspend fun delay(duration: Duration) {
        kotlinx.coroutines.delay(duration)
    }

    fun findRegistered(registry: xk.d_2, classOfConfiguration: Class<*>): xk.a_2? {
        // Returns the first element of registry.B that is an instance of classOfConfiguration or a
        // subtype, so order decides when several match.
        for (configuration in registry.B) {
            if (classOfConfiguration.isAssignableFrom(configuration.javaClass)) {
                return configuration
            }
        }
        return null
    }

    fun requireRegistered(registry: xk.d_2, requiredConfiguration: Class<*>): xk.a_2 {
        val configuration = findRegistered(registry, requiredConfiguration)

        return configuration ?: throw IllegalArgumentException("${requiredConfiguration.name} is no registered configuration")
    }

    /**
     * Prefers the context's own CoroutineExceptionHandler and returns once it has run; with no
     * handler the exception goes straight to the library's fallback.
     */
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        try {
            context[CoroutineExceptionHandler]?.let {
                it.handleException(context, exception)
                return
            }
        } catch (t: Throwable) {
            handleCoroutineExceptionImpl(context,
                if (exception === t) exception else RuntimeException("Exception while trying to handle coroutine exception", t).apply {
                    addSuppressed(exception)
                }
            )
            return
        }
        handleCoroutineExceptionImpl(context, exception)
    }

    fun requireNonNull(obj: Any?, message: String): Any {
        if (obj == null) throw NullPointerException("$message must not be null")
        return obj
    }

    fun copyBytes(src: ByteArray, srcPos: Int, dest: ByteArray, destPos: Int, length: Int) {
        System.arraycopy(src, srcPos, dest, destPos, length)
    }

    /**
     * Searches only the first size elements, which must be sorted ascending; a miss returns the
     * complement of the insertion point: for [1, 3, 5] and 4, low ends at 2 and ~2 = -3 is
     * returned.
     */
    fun binarySearchInt(source: IntArray, size: Int, value: Int): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            // ushr binds looser than +, so this is (high + low) ushr 1, which still halves
            // correctly if the sum overflows into the sign bit.
            val mid = high + low ushr 1
            val existingVal = source[mid]
            if (existingVal < value) {
                low = mid + 1
            } else if (existingVal > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        return low.inv()
    }

    fun binarySearchLong(source: LongArray, size: Int, value: Long): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val mid = high + low ushr 1
            val existingVal = source[mid]
            if (existingVal < value) {
                low = mid + 1
            } else if (existingVal > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        return low.inv()
    }

    fun multiplyChecked(left: Long, right: Int): Long {
        return when (right) {
            -1 -> if (left == Long.MIN_VALUE) {
                throw ArithmeticException("Multiplication overflows a long: $left * $right")
            } else -left
            0 -> 0L
            1 -> left
            else -> {
                val total = left * right
                // Dividing back detects wraparound: 2^62 * 4 wraps to 0, and 0 / 4 != 2^62, so
                // this throws.
                if (total/ right != left) {
                    throw ArithmeticException("Multiplication overflows a long: $left * $right")
                }
                return total
            }
        }
    }

    fun compareInts(x: Int, y: Int): Int = if (x < y) -1 else if (x > y) 1 else 0

    fun compareLongs(x: Long, y: Long): Int = if (x < y) -1 else if (x > y) 1 else 0

    fun areEqualOrSame(a: Any?, b: Any?): Boolean = a === b || a != null && a == b

    fun areEqualNullSafe(a: Any?, b: Any?): Boolean = a == b

    @JvmField
    val EMPTY_OBJECTS: Array<Any> = arrayOf()
    @JvmField
    val EMPTY_INTS = IntArray(0)

    /**
     * Rounds toward negative infinity when den is positive: -7 / 2 gives (-6 / 2) - 1 = -4, where
     * plain division would give -3.
     */
    fun floorDiv(num: Long, den: Long): Long {
        return if (num >= 0) num / den else (num + 1L) / den - 1L
    }

    // Aligning an existing (array) capacity to the supposedly most effective capacity
    // close to a power of 2 for a given array storage length represented as [int]s.
    fun alignCapacity4(capacity: Int): Int {
        // Example: capacity 10 is 40 bytes; 2^4 - 12 = 4 and 2^5 - 12 = 20 are too small, 2^6 - 12
        // = 52 fits, so 13 is returned.
        val bytesSize = 4 * capacity
        var endCapacity: Int
        for (shift in 4..31) {
            endCapacity = (1 shl shift) - 12
            if (bytesSize <= endCapacity) {
                return endCapacity / 4
            }
        }
        return bytesSize / 4
    }

    // Aligning an existing (array) capacity to the supposedly most effective capacity
    // close to a power of 2 for a given array storage length represented as [long]s.
    fun alignCapacity8(capacity: Int): Int {
        val bytesSize = 8 * capacity
        var endCapacity: Int
        for (shift in 4..31) {
            endCapacity = (1 shl shift) - 12
            if (bytesSize <= endCapacity) {
                return endCapacity / 8
            }
        }
        return bytesSize / 8
    }

    fun toAsciiLowerCase(str: String): String {
        val buffer = StringBuilder(str.length)
        for (i in str.indices) {
            var lowersymbol = str[i]
            if (lowersymbol in 'A'..'Z') {
                lowersymbol = lowersymbol.lowercaseChar()
            }
            buffer.append(lowersymbol)
        }
        return buffer.toString()
    }

    fun isUpperAsciiAt(s: String, position: Int): Boolean {
        val c = s[position]
        return c in 'A'..'Z'
    }

    fun addChecked(a: Long, b: Long): Long {
        val naiveResult = a + b
        // Example: Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE; both operands are non-negative but
        // the result is negative, so this throws.
        if ((a xor naiveResult) < 0 && (a xor b) >= 0) {
            // If signs of operands are the same and sign of the naive result doesn't match
            // then there was an overflow.
            throw ArithmeticException("Addition overflows a long: $a + $b")
        }
        return naiveResult
    }

    fun closeQuietly(c: Closeable?) {
        try {
            // A null argument does nothing; only IOException from close is swallowed.
            c?.close()
        } catch (re: IOException) {
        }
    }

    fun shiftIndex(value: Int): Int {
        // 0 through 4 map to one more than themselves; every other value, including 5 and
        // negatives, maps to 0.
        return when(value) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            else -> 0
        }
    }

    override fun g(): Any =
        ConcurrentSkipListMap<Any, Any>()

    fun launchTask(
        scope: CoroutineScope,
        context: CoroutineContext,
        start: Boolean,
        fn: Function2<*, *, *>
    ): c0_2 {
        // ch is built from start and handed with fn and the scope's dispatcher, null when the
        // scope has none, to ze.r_2; the result pairs the new job with ch.
        val ch = ze.a_2(start, ef.e_2.c, 8)
        val dispatcher = scope.coroutineContext[CoroutineDispatcher]
        val newJob = androidx.activity.n_2.g0(scope, context, ze.r_2(true, ch, fn, dispatcher, null), 2)
        // hand the job's completion on to the channel
        newJob.invokeOnCompletion(ze.q_2(ch))
        return ze.n_2(newJob, ch)
    }

    override fun h(c: s8.c_2): Any {
        // c must be a u_2, otherwise the cast throws ClassCastException.
        val lib = (c as u_2).c(r9.d_2.a_2::class.java)
        return r9.d_2(lib)
    }

    override fun zza_2(): Any =
        (u6.va_2.c.a.zza() as u6.wa_2).zza()
}
