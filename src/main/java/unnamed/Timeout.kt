package unnamed

import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

/**
 * Holds an optional deadline and a timeout, both in nanoseconds.
 */
open class Timeout {
    @JvmField
    var deadlineNanoTime: Long = 0L

    @JvmField
    var hasDeadline = false

    @JvmField
    var timeoutNanos: Long = 0L

    /**
     * Throws an [InterruptedIOException] if the deadline has been reached or if the current thread
     * has been interrupted. The timeout is not checked here.
     */
    @Throws(InterruptedIOException::class)
    open fun throwIfReached() {
        // Interruption is checked first, so an interrupted thread reports "interrupted" even past
        // the deadline.
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedIOException("interrupted")
        }

        // Subtracting before comparing with zero keeps the check right when System.nanoTime wraps
        // around.
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw InterruptedIOException("deadline reached")
        }
    }

    open val isDeadlineSet: Boolean get() = hasDeadline

    open fun deadlineNanoTime(): Long = if (hasDeadline) deadlineNanoTime else throw IllegalStateException("No deadline".toString())

    /**
     * The deadline is an absolute System.nanoTime value, not a duration.
     */
    open fun deadline(deadline: Long) = apply {
        hasDeadline = true
        deadlineNanoTime = deadline
    }

    open fun clearDeadline(): Timeout {
        hasDeadline = false
        return this
    }

    open fun timeout(timeout: Long, unit: TimeUnit) : Timeout {
        // Zero is allowed; a negative timeout throws IllegalArgumentException.
        require(timeout >= 0) { "timeout < 0: $timeout" }
        timeoutNanos = unit.toNanos(timeout)
        return this
    }

    open fun clearTimeout(): Timeout {
        timeoutNanos = 0
        return this
    }

    companion object {
        @JvmField
        val NONE: NoOpTimeout = NoOpTimeout()
    }
}
