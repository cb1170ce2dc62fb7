/*
 * Pairs a time range with a zoom level; equality and hashing use both.
 */
package unnamed

import kotlin.ranges.LongRange

class ZoomPointPair(
    val duration: LongRange,
    val zoomLevel: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZoomPointPair) return false
        if (zoomLevel != other.zoomLevel) return false
        if (duration != other.duration) return false
        return true
    }

    /**
     * Zoom level 2 adds 62 to the range's hash.
     */
    override fun hashCode(): Int = duration.hashCode() + zoomLevel.hashCode() * 31

    override fun toString(): String = "ZoomPointPair(zoomLevel=$zoomLevel, duration=$duration)"
}
