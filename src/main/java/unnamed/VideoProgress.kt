/*
 * A payload that pairs a progress percent with its video and is compared by value.
 */
package unnamed

class VideoProgress(
    val percent: Float,
    val video: VideoInfo,
) : Payload() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoProgress) return false
        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which is consistent
        // with Float.hashCode.
        if (percent.compareTo(other.percent) != 0) return false
        if (video != other.video) return false

        return true
    }

    override fun hashCode(): Int {
        var result = percent.hashCode()
        result = 31 * result + video.hashCode()
        return result
    }

    override fun toString(): String {
        return "Progress(percent=$percent, video=$video)"
    }
}
