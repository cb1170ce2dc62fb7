package unnamed

/**
 * The AAC track being exported: the sample buffer's size and what each frame's ADTS header
 * carries (object type, sample-rate index and channel configuration).
 */
class AudioInfo(
    val bufferSize: Int,
    val profile: Int,
    val sampleRateIndex: Int,
    val channelConfig: Int,
)
