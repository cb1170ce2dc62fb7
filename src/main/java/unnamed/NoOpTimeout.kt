/*
 * A Timeout whose setters return itself unchanged and whose check never throws, so no deadline is
 * enforced.
 */
package unnamed

import java.util.concurrent.TimeUnit

class NoOpTimeout : Timeout() {

    override fun deadlineNanoTime(duration: Long): Timeout {

        return this

    }

    override fun throwIfReached() {

    }

    override fun timeout(duration: Long, unit: TimeUnit): Timeout {

        return this

    }

}
