/*
 * Wraps another Timeout. Each overridden method passes its arguments to delegate and returns what
 * delegate returns, so deadline and timeout settings are read and written on the delegate, not on
 * this wrapper. Because delegate is a var, replacing it redirects later calls.
 */
package unnamed

import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

class ForwardingTimeout(var delegate: Timeout) : Timeout() {

    override fun clearDeadline(): Timeout {
        return delegate.clearDeadline()
    }

    override fun clearTimeout(): Timeout {
        return delegate.clearTimeout()
    }

    override fun deadlineNanoTime(): Long {
        return delegate.deadlineNanoTime()
    }

    override fun deadline(deadlineNanoTime: Long): Timeout {
        return delegate.deadline(deadlineNanoTime)
    }

    override fun hasDeadline(): Boolean {
        return delegate.hasDeadline()
    }

    @Throws(InterruptedIOException::class)
    override fun throwIfReached() {
        delegate.throwIfReached()
    }

    override fun timeout(timeout: Long, unit: TimeUnit): Timeout {
        return delegate.timeout(timeout, unit)
    }
}
