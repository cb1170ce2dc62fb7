package unnamed

/** A file's first audio track: its duration in milliseconds, type, PCM encoding, channels and sample rate. */
data class AudioTrackFormat(
    val duration: Long,
    val mimeType: String,
    val encoding: Int,
    val channelCount: Long,
    val sampleRate: Long,
)
