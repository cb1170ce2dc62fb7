/*
 * Mutable holder for an audio track's duration, MIME type, channel count, sample rate and profile;
 * every field defaults to zero or null.
 */
package unnamed

data class AudioMetadata(
    @JvmField var duration: Long = 0,
    @JvmField var mimeType: String? = null,
    @JvmField var channelCount: Int = 0,
    @JvmField var sampleRate: Int = 0,
    @JvmField var profile: Int = 0
) {
    override fun toString(): String {
        return "AudioMetadata(duration=$duration, mimeType=$mimeType, channelCount=$channelCount, sampleRate=$sampleRate, profile=$profile)"
    }
}
