package unnamed

import java.util.Date

/**
 * Tells the current time.
 */
interface TimeSource {
    fun now(): Date
}
