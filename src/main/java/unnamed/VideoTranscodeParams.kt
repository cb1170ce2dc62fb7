/*
 * Holds the input and output paths, output size, bitrate and frame rate for a video transcode.
 * Equality is by value over those five fields.
 */
package unnamed

import android.util.Size

class VideoTranscodeParams(
    val inputFilePath: String,
    val outputFilePath: String,
    val outputVideoSize: Size,
    val bitrate: Int,
    val fps: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VideoTranscodeParams) {
            return false
        }
        if (inputFilePath != other.inputFilePath) {
            return false
        }
        if (outputFilePath != other.outputFilePath) {
            return false
        }
        // Size equality compares width and height.
        if (outputVideoSize != other.outputVideoSize) {
            return false
        }
        if (bitrate != other.bitrate) {
            return false
        }
        return fps == other.fps
    }

    /**
     * Combines the fields in declaration order with the multiplier 31 and inserts the constant 10
     * between bitrate and fps. Every instance adds the same constant, so objects that are equal
     * still hash equally.
     */
    override fun hashCode(): Int {
        var result = inputFilePath.hashCode()
        result = result * 31 + outputFilePath.hashCode()
        result = result * 31 + outputVideoSize.hashCode()
        result = result * 31 + bitrate.hashCode()
        // The GOP is fixed at 10.
        result = result * 31 + 10
        result = result * 31 + fps.hashCode()
        return result
    }

    /**
     * Reports gop=10 alongside the stored fields, although the class has no gop property.
     */
    override fun toString(): String =
        "VideoTranscodeParams(inputFilePath=$inputFilePath, outputFilePath=$outputFilePath, " +
            "outputVideoSize=$outputVideoSize, bitrate=$bitrate, gop=10, fps=$fps)"
}
