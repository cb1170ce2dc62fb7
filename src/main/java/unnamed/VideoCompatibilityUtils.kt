/*
 * Decides whether a chosen video needs transcoding and whether the device can decode it.
 * checkVideoTranscodeNeeded checks, in order, the MIME type against an allowlist and then the
 * longest side and the file size. Those limits come from a Koin-provided TranscodeConfig or
 * DefaultTranscodeConfig. Frame rate and shorter side are checked last, and only when transcoding
 * is needed is a real decoder probed through isVideoDecodable. getCodecCapabilitiesByMime
 * separately collects encoder capabilities from the platform codec list.
 */
package unnamed

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import java.io.File
import org.koin.java.KoinJavaComponent

object VideoCompatibilityUtils {

    @JvmStatic
    fun checkVideoTranscodeNeeded(
        videoMetadata: AudioTrackInfo,
        filePath: String,
        decoderSupportTypes: Array<out String?>?,
        sizeThreshold: Int?,
        fpsThreshold: Int?
    ): ValidationResult {
        var decoderSupport = decoderSupportTypes
        // With no allowlist given, only "video/mp4" is accepted.
        if (decoderSupport == null) {
            decoderSupport = arrayOf<String?>("video/mp4")
        }
        // A null mimeType passes only if the allowlist itself contains a null entry.
        val mimeTypeSupported = decoderSupport.contains(videoMetadata.mimeType as String?)
        if (!mimeTypeSupported) {
            return ValidationResult.FileNotSupported
        }
        // A missing width or height counts as 0, so a file without dimensions passes the
        // longest-side limit.
        val videoWidth = (videoMetadata.width as Int?) ?: 0
        val videoHeight = (videoMetadata.height as Int?) ?: 0
        val videoMaxSide = Integer.max(videoHeight, videoWidth)
        val limits = KoinJavaComponent.getOrNull<TranscodeConfig>(TranscodeConfig::class.java) ?: DefaultTranscodeConfig
        if (videoMaxSide > limits.maxVideoSide()) {
            return ValidationResult.InputVideoSizeTooBigError
        }

        // File.length() returns 0 for a missing file, so an unreadable path does not fail this
        // check.
        val fileSize = File(filePath).length()
        if (fileSize > limits.maxFileSize()) {
            return ValidationResult.VideoFileSizeError
        }
        val videoMinSide = Integer.min(videoHeight, videoWidth)
        val videoFPS = (videoMetadata.frameRate as Int?) ?: 0
        val configFPS = fpsThreshold ?: Int.Companion.MAX_VALUE
        // Transcoding is skipped only if both the frame rate and the shorter side are within
        // limits. A null fpsThreshold lets any frame rate pass, and a null sizeThreshold means
        // the config's minTranscodeSide() (720 by default). So 1080x1920 at 30 fps with defaults has shorter side 1080 > 720 and goes on to the
        // probe.
        if (videoFPS <= configFPS) {
            val configSize = sizeThreshold ?: limits.minTranscodeSide()
            if (videoMinSide <= configSize) {
                return ValidationResult.InputVideoNoNeedTranscode
            }
        }
        // Reached only when transcoding is needed: NoError if a decoder could be set up, otherwise
        // VideoDecoderNotSupported.
        val decodable = isVideoDecodable(filePath)
        return if (decodable) ValidationResult.NoError else ValidationResult.VideoDecoderNotSupported
    }

    /**
     * get capabilities of every encoder that supports the mime type, keyed by codec name
     */
    @JvmStatic
    fun getCodecCapabilitiesByMime(mimeType: String?): HashMap<String, MediaCodecInfo.CodecCapabilities> {
        val codecFormatHashMap = HashMap<String, MediaCodecInfo.CodecCapabilities>()
        val codecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
        val infos = codecList.getCodecInfos()
        for (info in infos) {
            // only choose encoder
            if (info.isEncoder()) {
                val types = info.getSupportedTypes()
                // The break stops after the first matching type, so each encoder is put in the map
                // once, keyed by its name; a null mimeType matches no supported type and gives an
                // empty map.
                for (type in types) {
                    if (type == mimeType) {
                        val capabilities = info.getCapabilitiesForType(mimeType)
                        codecFormatHashMap.put(info.getName(), capabilities!!)
                        break
                    }
                }
            }
        }
        return codecFormatHashMap
    }

    @JvmStatic
    fun isVideoDecodable(filePath: String): Boolean {
        val input = VideoDecoderProbe()
        // A trackIndex of -1 means no track whose MIME type starts with "video" was found.
        input.trackIndex = -1
        input.inputEnded = false
        val extractor = MediaExtractor()
        input.extractor = extractor
        try {
            extractor.setDataSource(filePath)
            val trackCount = extractor.trackCount
            for (i in 0 until trackCount) {
                val format = extractor.getTrackFormat(i)
                if (format.getString("mime")?.startsWith("video") == true) {
                    input.trackIndex = i
                    input.format = format
                    break
                }
            }
            input.createDecoder()
            input.configure()
            // Success is judged by whether createDecoder and configure left a non-null decoder;
            // the extractor and any codec are released before returning.
            val configured = input.decoder != null
            extractor.release()
            input.codecHolder?.codec?.release()
            return configured
        } catch (e: Exception) {
            // On any exception the extractor is released and a created codec is reset, stopped and
            // released; stop errors are swallowed so release still runs.
            extractor.release()
            val holder = input.codecHolder
            if (holder != null) {
                holder.codec.reset()
                try {
                    holder.codec.stop()
                } catch (stopError: Exception) {
                    // 停止失败时忽略, 继续释放
                }
                holder.codec.release()
            }
        }
        // After an exception the result still depends on whether a decoder had been set before it
        // was thrown.
        return input.decoder != null
    }
}
