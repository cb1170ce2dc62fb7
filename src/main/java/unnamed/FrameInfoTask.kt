/*
 * Builds a media file's full metadata by starting from the basic read of VideoMetadataTask and
 * adding values from the file's track formats (via MediaExtractor) and from the device's codec
 * list (via MediaCodecList). invoke runs read and delivers either the result or the thrown error
 * to the callback as a Result. read opens the extractor, takes the first video and first audio
 * track, copies their keys into a copy of the basic metadata, and releases the extractor on every
 * path. capabilities turns the device's encoders for one MIME type into a JSON list.
 */
package unnamed

import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import com.rennovel.vlogger.android.entity.CodecCapability
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * getFullMediaMetadata: what [VideoMetadataTask] reads, plus each first video and audio track's
 * codec, bit rate, frame rate, profile, colour, channels and sample rate, the track counts, and
 * whether this device has a decoder and an encoder for the video, and the device's H.264 and H.265
 * encoders with the sizes, bit rates and frame rates they take (JSON lists of [CodecCapability]).
 */
class FrameInfoTask(
    private val path: String,
    completion: Continuation<*>?,
    private val callback: (Result<FullMediaMetadata?>) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching means a bad path or unreadable source reaches the callback as a failed
        // Result rather than escaping invoke.
        callback(runCatching { read() })
    }

    private fun read(): FullMediaMetadata {
        // This runs before the extractor exists, so if it throws, nothing needs releasing.
        val basic = VideoMetadataTask.read(path)
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(path)
            // Formats keep the extractor's track order, so "first" below means the lowest track
            // index.
            val formats = (0 until extractor.trackCount).map { extractor.getTrackFormat(it) }
            // A track with no MIME string matches neither filter. With no video or audio track,
            // the nullable receivers below yield null for every field of that kind.
            val video = formats.firstOrNull { it.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true }
            val audio = formats.firstOrNull { it.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true }
            // The frame rate may be stored as a float, which getIntOrNull rounds.
            fun MediaFormat?.long(key: String) = this?.getIntOrNull(key)?.toLong()
            // Gives the integer as a decimal string, for example profile 8 becomes "8". A missing
            // key or a null format gives null.
            fun MediaFormat?.text(key: String) = if (this != null && containsKey(key)) getInteger(key).toString() else null
            val codecs = MediaCodecList(MediaCodecList.REGULAR_CODECS)
            val videoMime = video?.getString(MediaFormat.KEY_MIME)
            // audioProfile prefers the AAC profile key and falls back to the generic profile key.
            // The encoder check compares MIME types case-insensitively.
            return basic.copy(
                videoBitrate = video.long(MediaFormat.KEY_BIT_RATE),
                fps = video.long(MediaFormat.KEY_FRAME_RATE),
                videoProfile = video.text(MediaFormat.KEY_PROFILE),
                audioProfile = audio.text(MediaFormat.KEY_AAC_PROFILE) ?: audio.text(MediaFormat.KEY_PROFILE),
                colorStandard = video.text(MediaFormat.KEY_COLOR_STANDARD),
                colorTransfer = video.text(MediaFormat.KEY_COLOR_TRANSFER),
                colorRange = video.text(MediaFormat.KEY_COLOR_RANGE),
                videoEncoder = videoMime,
                audioChannel = audio.long(MediaFormat.KEY_CHANNEL_COUNT),
                audioBitrate = audio.long(MediaFormat.KEY_BIT_RATE),
                sampleRate = audio.long(MediaFormat.KEY_SAMPLE_RATE),
                audioEncoder = audio?.getString(MediaFormat.KEY_MIME),
                audioTracks = formats.count { it.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true }.toLong(),
                videoTracks = formats.count { it.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true }.toLong(),
                hasSupportedVideoDecoder = video?.let { codecs.findDecoderForFormat(it) != null },
                hasSupportedVideoEncoder = videoMime?.let { mime ->
                    codecs.codecInfos.any { it.isEncoder && it.supportedTypes.any { type -> type.equals(mime, true) } }
                },
                avcCapability = capabilities(codecs, MediaFormat.MIMETYPE_VIDEO_AVC),
                hevcCapability = capabilities(codecs, MediaFormat.MIMETYPE_VIDEO_HEVC),
            )
        } finally {
            // Runs even when setDataSource throws.
            extractor.release()
        }
    }

    /**
     * Produces one CodecCapability per encoder that supports the MIME type, in codec-list order.
     * Each range is recorded as its toString text.
     */
    private fun capabilities(codecs: MediaCodecList, mime: String): String? =
        codecs.codecInfos.filter { info -> info.isEncoder && info.supportedTypes.any { it.equals(mime, true) } }
            .map { info ->
                val video = info.getCapabilitiesForType(mime).videoCapabilities
                // A codec without video capabilities keeps its name, with every range left null.
                CodecCapability(info.name, video?.supportedWidths?.toString(), video?.supportedHeights?.toString(),
                    video?.bitrateRange?.toString(), video?.supportedFrameRates?.toString())
            }
            .let { JsonUtils.toJsonType(it, Types.newParameterizedType(List::class.java, CodecCapability::class.java)) }
}
