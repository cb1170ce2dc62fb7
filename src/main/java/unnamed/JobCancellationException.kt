/*
 * Cancellation exception that records the cancelled job and an optional cause. It captures no
 * stack trace. Equality compares message, job and cause, and the string form appends the job.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

public class JobCancellationException(
    message: String?,
    cause: Throwable?,
    @Transient public val job: Job,
) : CancellationException(message) {

    init {
        // The cause is attached through initCause because the superclass constructor used here
        // takes only a message.
        cause?.let { initCause(it) }
    }

    /**
     * The stack trace is left empty, so creating and throwing these exceptions costs little.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is JobCancellationException) {
            if (other.message == message && other.job == job && other.cause == cause) return true
        }
        return false
    }

    override fun hashCode(): Int =
        (message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)

    override fun toString(): String = "${super.toString()}; job=$job"
}
