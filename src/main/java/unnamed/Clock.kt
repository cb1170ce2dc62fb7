package unnamed

import java.util.Date

/**
 * The app's time: DateTimeUtils.clock, which starts as the device clock (defaultProvider).
 */
object Clock {
    @JvmField
    val defaultProvider: TimeSource = object : TimeSource {
        override fun now() = Date()
    }

    /**
     * Milliseconds since the epoch by the app's clock.
     */
    @JvmStatic
    fun now(): Long = DateTimeUtils.clock.now().time
}
