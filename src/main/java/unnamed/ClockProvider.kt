package unnamed

import java.util.Date

/**
 * The app's clock once the Flutter engine is set up: network time (TrueTimePlugin's SNTP reading
 * while it is valid), else the device clock.
 */
class ClockProvider : TimeSource {
    override fun now(): Date = TrueTimePlugin.getCurrentTime()
}
