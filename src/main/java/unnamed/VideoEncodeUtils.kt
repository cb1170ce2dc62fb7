/*
 * Derives H.264 (AVC) encode settings for a source video file. findVideoTrackFormat reads the
 * first video track's MediaFormat, which buildTranscodeParams and buildScaledTranscodeParams turn
 * into an ExportPreviewInfo. Both builders compute bitrate as bpe × width × height × frame rate
 * and test candidate formats with EncoderProbe. maxEncoderBitrate caps the bitrate in most paths,
 * and it rescans the device codec list on every call. estimateBitsPerPixel derives a
 * bits-per-pixel figure from file size and metadata, and no state is kept between calls.
 */
package unnamed

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.util.Size
import androidx.core.math.MathUtils.clamp
import com.rennovel.foundation.log.Log
import java.io.File
import kotlin.math.max
import kotlin.math.min

object VideoEncodeUtils {

    /**
     * Returns the largest upper bitrate bound among AVC encoders in REGULAR_CODECS, or 0 if there
     * are none; decoders are skipped and each matching encoder is logged.
     */
    fun maxEncoderBitrate(): Int {
        var max = 0
        val codecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
        val infos = codecList.codecInfos
        for (info in infos) {
            if (info.isEncoder) {
                val types = info.supportedTypes
                for (type in types) {
                    if (type == MediaFormat.MIMETYPE_VIDEO_AVC) {
                        val caps = info.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
                        if (max < caps.videoCapabilities.bitrateRange.upper)
                            max = caps.videoCapabilities.bitrateRange.upper
                        Logger.info(Log.Tag.Codec, "codec :${info.name} max bitrate:${caps.videoCapabilities.bitrateRange.upper}")
                        // Stops scanning this codec's types once AVC is found, so each encoder is
                        // counted and logged once.
                        break
                    }
                }
            }
        }
        // Callers take min with this value, so it bounds their bitrate.
        return max
    }

    /**
     * Estimates the bits per pixel of a video from its file size and metadata, clamped to 0.2..0.5.
     * Returns 0.25 when the metadata is incomplete.
     */
    fun estimateBitsPerPixel(filePath: String): Float {
        // Length in bytes; File.length() gives 0 for a file that does not exist.
        val length = File(filePath).length()
        val metadata = extractVideoMetadata(MediaExtractor(), filePath)
        var bitsPerPixel = 0.25f
        if (metadata != null) {
            // These safe-typed casts admit null but throw ClassCastException if a field holds
            // another type.
            val duration = metadata.duration as Long?
            val frameRate = metadata.fps as Int?
            val width = metadata.width as Int?
            val height = metadata.height as Int?
            val measured = if (duration != null && frameRate != null && width != null && height != null) {
                // The first division is on Long and truncates. Example: 10,000,000 bytes, duration
                // 10,000, 1920×1080 at 30 fps gives 80,000,000/10,000 = 8000, then
                // 8,000,000/1920/1080/30 ≈ 0.129.
                8 * length / duration * 1000.0f / width / height / frameRate
            } else {
                null
            }
            // AVC sources are scaled by 1.25 and others by 1.5625 (1.25 twice). Measured 0.129
            // becomes 0.161 and clamps to 0.2, while 0.3 becomes 0.375 for AVC and about 0.469
            // otherwise.
            if (measured != null) {
                val mimeType = metadata.mimeType as String?
                // non-AVC sources get a larger budget when re-encoded as AVC
                bitsPerPixel = clamp(
                    (if (mimeType != null && mimeType != "video/avc") measured * 1.25f else measured) * 1.25f,
                    0.2f,
                    0.5f,
                )
            }
        }
        return bitsPerPixel
    }

    /**
     * Returns the format of the first track whose MIME contains "video", or null if there is none
     * or anything throws; the extractor is released in finally before the result is returned.
     */
    fun findVideoTrackFormat(videoFilePath: String): MediaFormat? {
        return try {
            val extractor = MediaExtractor()
            var videoFormat: MediaFormat? = null
            try {
                extractor.setDataSource(videoFilePath)
                val trackCount = extractor.trackCount
                for (i in 0 until trackCount) {
                    val format = extractor.getTrackFormat(i)
                    val mimeType = format.getString(MediaFormat.KEY_MIME)
                    if (mimeType?.contains("video") == true) {
                        videoFormat = extractor.getTrackFormat(i)
                        break
                    }
                }
            } finally {
                extractor.release()
            }
            videoFormat
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Keeps the source size and frame rate (30 when missing) and asks EncoderProbe whether an AVC
     * Main profile, Level 5.1 encoder accepts them; returns null when there is no video track or
     * no size.
     */
    fun buildTranscodeParams(videoFilePath: String, bpe: Float): ExportPreviewInfo? {
        val format = findVideoTrackFormat(videoFilePath) ?: return null

        // 1. Read the source frame rate and size, swapping width and height for rotated videos
        val frameRate = format.getIntOrDefault(MediaFormat.KEY_FRAME_RATE, 30)
        var videoW = format.getIntOrDefault(MediaFormat.KEY_WIDTH, 0)
        var videoH = format.getIntOrDefault(MediaFormat.KEY_HEIGHT, 0)
        // Without both dimensions the format and bitrate would be meaningless, so return null.
        if (videoW == 0 || videoH == 0) return null

        var rotation = 0
        rotation = format.getIntOrDefault(MediaFormat.KEY_ROTATION, 0)

        // Only these rotation values swap; 180 or any other value keeps the stored orientation.
        if (rotation == 90 || rotation == -90 || rotation == 270) {
            val temp = videoW
            videoW = videoH
            videoH = temp
        }

        // 2. MediaFormat
        // Video codec settings
        val targetMime = "video/avc"
        val videoFormat = MediaFormat.createVideoFormat(targetMime, videoW, videoH)
        // bitrate from bits per pixel, capped at the encoder maximum
        val expectedBitrate = min((bpe * videoW * videoH * frameRate).toInt(), maxEncoderBitrate())
        // Example: bpe 0.25 at 1920×1080 and 30 fps gives 15,552,000 before the encoder cap.
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, expectedBitrate)
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
        videoFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileMain)
        videoFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel51)

        // check encoder status
        val previewInfo = EncoderProbe(videoFormat).probe()?.let {
            // Probe succeeded: the size is read back via getVideoSize from what the probe
            // returned.
            ExportPreviewInfo(
                previewSize = getVideoSize(it),
                frameRate = frameRate,
                bitRate = expectedBitrate,
                useHardWare = true,
            )
        } ?: let {
            // Probe returned null: keep the source size, and mark the result as not using
            // hardware.
            ExportPreviewInfo(
                previewSize = Size(videoW, videoH),
                frameRate = frameRate,
                bitRate = expectedBitrate,
                useHardWare = false,
            )
        }
        return previewInfo
    }

    /**
     * Picks a preset VideoResolution that an AVC encoder accepts, orders the presets by aspect
     * ratio, scales the source to fit the first one that probes successfully, and otherwise falls
     * back to a fixed 1280 long side. The frame rate is capped at 30 and defaults to 25.
     */
    fun buildScaledTranscodeParams(videoFilePath: String, bpe: Float): ExportPreviewInfo? {
        val originalFormat = findVideoTrackFormat(videoFilePath) ?: return null

        // logged when no candidate resolution is accepted by an encoder
        val logFallback = {
            Logger.info(Log.Tag.Codec, "buildTranscodeParams video file path:$videoFilePath")
        }
        // 1. Read the source frame rate and size, swapping width and height for rotated videos
        val frameRate = Math.min(30, originalFormat.getIntOrDefault(MediaFormat.KEY_FRAME_RATE, 25))
        var videoW = originalFormat.getIntOrDefault(MediaFormat.KEY_WIDTH, 0)
        var videoH = originalFormat.getIntOrDefault(MediaFormat.KEY_HEIGHT, 0)
        if (videoW == 0 || videoH == 0) return null
        var rotation = 0
        rotation = originalFormat.getIntOrDefault(MediaFormat.KEY_ROTATION, 0)

        if (rotation == 90 || rotation == -90 || rotation == 270) {
            // Rereads the swapped dimensions from the format rather than swapping variables; the
            // result is the same.
            videoW = originalFormat.getIntOrDefault(MediaFormat.KEY_HEIGHT, 0)
            videoH = originalFormat.getIntOrDefault(MediaFormat.KEY_WIDTH, 0)
        }

        // 2. Collect the preset resolutions an encoder accepts
        val previewInfos = mutableListOf<ExportPreviewInfo>()
        // Each preset is probed at its own uncapped bitrate; only the later scaled probe applies
        // maxEncoderBitrate.
        VideoResolution.values().forEach { resolution ->
            val bitRate = (resolution.width * bpe * resolution.height * frameRate).toInt()

            val optimizedInfo = ExportPreviewInfo(
                previewSize = Size(resolution.width, resolution.height),
                frameRate = frameRate,
                bitRate = bitRate,
                useHardWare = true,
            )
            val encodeMime = "video/avc"
            val encodeFormat = MediaFormat.createVideoFormat(encodeMime, optimizedInfo.previewSize.width, optimizedInfo.previewSize.height)
            encodeFormat.setInteger(MediaFormat.KEY_FRAME_RATE, optimizedInfo.frameRate)
            encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, optimizedInfo.bitRate)
            encodeFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileMain)
            encodeFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel51)
            // check encoder status
            if (EncoderProbe(encodeFormat).probe() != null) {
                previewInfos.add(optimizedInfo)
            }
        }
        // Short side over long side, so at most 1; for example, 1920×1080 gives 0.5625.
        val sizeRatioTaget = min(videoW, videoH) * 1.0f / max(videoW, videoH)
        val filterPreviewInfos = previewInfos.filter {
            it.previewSize.width <= 1920
        }.sortedWith(Comparator { o1, o2 ->
            val sizeRatio1 = (o1.previewSize.width * 1.0f / o1.previewSize.height)
            val sizeRatio2 = (o2.previewSize.width * 1.0f / o2.previewSize.height)
            val sizeDiff1 = sizeRatio1 - sizeRatioTaget
            val sizeDiff2 = sizeRatio2 - sizeRatioTaget
            sizeDiff1.compareTo(sizeDiff2)
        })

        // scale the source into each candidate and use the first one an encoder accepts
        filterPreviewInfos.forEach { resolution ->

            val minValue = min(videoW, videoH)
            val maxValue = max(videoW, videoH)
            // The preset width is matched to the source's long side and the preset height to its
            // short side, and the smaller factor is used so that both fit. For 1920×1080 into
            // 1280×720 the factor is 0.667.
            val sizeRatio = min(
                resolution.previewSize.width * 1.0f / maxValue,
                resolution.previewSize.height * 1.0f / minValue
            )
            // Divides by 8, drops the fraction and multiplies back, so 1920×0.667 gives 1280 and
            // 1080×0.667 gives 720.
            val scaledWidth = (videoW * sizeRatio / 8).toInt() * 8
            val scaledHeight = (videoH * sizeRatio / 8).toInt() * 8

            val bitRate = min((scaledWidth * scaledHeight * frameRate * bpe).toInt(), maxEncoderBitrate())
            val encodeMime = "video/avc"
            val encodeFormat = MediaFormat.createVideoFormat(encodeMime, scaledWidth, scaledHeight)
            encodeFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
            encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
            encodeFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileMain)
            encodeFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel51)
            // check encoder status
            val codec = EncoderProbe(encodeFormat).probe()
            // The first accepted candidate in sorted order wins and ends the method.
            if (codec != null) {
                return ExportPreviewInfo(
                    previewSize = getVideoSize(codec),
                    frameRate = frameRate,
                    bitRate = bitRate,
                    useHardWare = true,
                )
            }
        }

        // no candidate accepted: scale the longer side to 1280 at 25 fps
        logFallback()
        // The fallback ignores bpe and the source frame rate, and is neither probed nor capped. A
        // 1080×1920 source scales by 1280/1920 to 720×1280, with bitrate 720×1280×25×0.22 =
        // 5,068,800.
        val defaultWidth = 1280
        val maxValue = max(videoW, videoH)
        val sizeRatio = defaultWidth * 1.0 / maxValue
        val scaledWidth = (videoW * sizeRatio / 8).toInt() * 8
        val scaledHeight = (videoH * sizeRatio / 8).toInt() * 8
        val bitRate = (scaledWidth * scaledHeight * 25 * 0.22).toInt()
        val finalInfo = ExportPreviewInfo(
            previewSize = Size(scaledWidth, scaledHeight),
            frameRate = 25,
            bitRate = bitRate,
            useHardWare = true,
        )
        return finalInfo
    }
}
