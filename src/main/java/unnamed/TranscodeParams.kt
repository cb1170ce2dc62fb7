/*
 * Holds input and output media paths plus nullable size, frame-rate, GOP, bitrate, audio and codec
 * settings.
 */
package unnamed

data class TranscodeParams(val inputMediaFilePath: String, val outputMediaFilePath: String, val outputWidth: Long?, val outputHeight: Long?, val gop: Long?, val fps: Long?, val videoBitrate: Long?, val audioBitrate: Long?, val sampleRate: Long?, val channelCount: Long?, val videoEncode: TranscodeCodec?)
