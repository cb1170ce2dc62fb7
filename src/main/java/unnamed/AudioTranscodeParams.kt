/*
 * Holds the input and output paths and target encoding settings for one audio transcode.
 */
package unnamed

data class AudioTranscodeParams(
    val inputFilePath: String,
    val outputFilePath: String,
    val outputFormat: SegmentType,
    val outputChannel: Long,
    val outputSampleRate: Long,
    val encodeBitrate: Long,
)
