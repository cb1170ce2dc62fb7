/*
 * Carries the paths, output format, sample rate, channels, bitrate and optional audio-only flag
 * for an extraction.
 */
package unnamed

data class AudioExtractParams(
    val inputPath: String,
    val outputPath: String,
    val fileFormat: SegmentType,
    val outputSampleRate: Long,
    val outputChannel: Long,
    val bitrate: Long,
    val onlyExtractAudio: Boolean?,
)
