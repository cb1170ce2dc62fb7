/*
 * Converts VideoMetadataForExportFail objects to and from JSON objects through Moshi, with one
 * entry per property, mostly under snake_case keys. The constructor looks up a small set of
 * reusable delegate adapters, and both fromJson and toJson route every property through one of
 * them. fromJson reads keys in any order into local variables and records in a bitmask which
 * optional keys appeared. It then builds a default instance and copies over only what was read.
 * Six keys (the track counts, the encoder and decoder support flags, and file name and size)
 * reject an explicit null, while every other present key accepts null and stores it.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.vlogger.android.entity.CodecCapability
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Needs a Moshi instance at construction to resolve the delegate adapters. After that the adapter
 * keeps no per-call state, since fromJson holds everything in locals.
 */
class VideoMetadataForExportFailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoMetadataForExportFail>() {

    /**
     * A key's position in this list is the index selectName returns. The when branches and mask
     * bits in fromJson follow that index, so new keys must go at the end or all three must be kept
     * in step. toJson writes the same names as literals.
     */
    val options: Options =
        Options.of("duration", "mimeType", "bitrate", "width", "height", "rotation", "video_bitrate", "fps", "video_profile", "audio_profile", "color_standard", "color_transfer", "color_range", "video_encoder", "audio_channel", "audio_bitrate", "sample_rate", "audio_encoder", "audio_tracks", "video_tracks", "has_supported_video_encoder", "has_supported_video_decoder", "file_name", "file_size", "gop", "avc_capability_list", "hevc_capability_list", "video_start_at", "audio_start_at")

    /**
     * Boxed Long, so JSON null reads as null. It is shared by duration, video_start_at and
     * audio_start_at. The last argument of each lookup only labels the field in Moshi's lookup
     * error messages.
     */
    val durationAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "duration")

    val mimeTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "mimeType")

    /**
     * A single boxed Int adapter serves every nullable Int property (bitrate, width, height,
     * rotation, fps, the audio figures and gop), whatever its field label says.
     */
    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "bitrate")

    /**
     * Primitive Int adapter shared by audio_tracks and video_tracks, the two Int properties that
     * must not be null.
     */
    val audioTracksAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "audioTracks")

    val hasSupportedVideoEncoderAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "hasSupportedVideoEncoder")

    val fileNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "fileName")

    /**
     * Primitive Long, used only for file_size. The duration-like fields use the boxed
     * durationAdapter instead.
     */
    val fileSizeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "fileSize")

    /**
     * Adapter for a List of CodecCapability, built from a parameterized type so Moshi can resolve
     * the element adapter. The AVC and HEVC capability lists share it.
     */
    val avcCapabilityAdapter: JsonAdapter<List<CodecCapability>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, CodecCapability::class.java), emptySet(), "avcCapability")

    /**
     * Reads one JSON object. Unknown keys are skipped, and a duplicate key leaves its last value
     * while its mask bit stays set. A missing key never fails: it keeps whatever the no-argument
     * constructor assigns.
     */
    override fun fromJson(reader: JsonReader): VideoMetadataForExportFail {
        var duration: Long? = null
        var mimeType: String? = null
        var bitrate: Int? = null
        var width: Int? = null
        var height: Int? = null
        var rotation: Int? = null
        var videoBitrate: Int? = null
        var fps: Int? = null
        var videoProfile: String? = null
        var audioProfile: String? = null
        var colorStandard: String? = null
        var colorTransfer: String? = null
        var colorRange: String? = null
        var videoEncoder: String? = null
        var audioChannel: Int? = null
        var audioBitrate: Int? = null
        var sampleRate: Int? = null
        var audioEncoder: String? = null
        var audioTracks: Int? = null
        var videoTracks: Int? = null
        var hasSupportedVideoEncoder: Boolean? = null
        var hasSupportedVideoDecoder: Boolean? = null
        var fileName: String? = null
        var fileSize: Long? = null
        var gop: Int? = null
        var avcCapability: List<CodecCapability>? = null
        var hevcCapability: List<CodecCapability>? = null
        var videoStartAt: Long? = null
        var audioStartAt: Long? = null
        // Bit n is set when options index n was read for a nullable property. For example,
        // {"bitrate":null,"fps":30} gives 0x4 or 0x80 = 0x84, so bitrate is overwritten with null
        // and fps with 30. Bits 18 to 23 are never set, because those keys are tracked through
        // non-null locals instead. The highest bit, 0x10000000 for index 28, fits in an Int.
        var mask0 = 0x0
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and consumes it on a hit. On a miss
            // it returns -1 and leaves the name unread.
            when (reader.selectName(options)) {
                0 -> {
                    duration = durationAdapter.fromJson(reader)
                    mask0 = mask0 or 0x1
                }
                1 -> {
                    mimeType = mimeTypeAdapter.fromJson(reader)
                    mask0 = mask0 or 0x2
                }
                2 -> {
                    bitrate = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x4
                }
                3 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x8
                }
                4 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x10
                }
                5 -> {
                    rotation = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x20
                }
                6 -> {
                    videoBitrate = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x40
                }
                7 -> {
                    fps = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x80
                }
                8 -> {
                    videoProfile = mimeTypeAdapter.fromJson(reader)
                    mask0 = mask0 or 0x100
                }
                9 -> {
                    audioProfile = mimeTypeAdapter.fromJson(reader)
                    mask0 = mask0 or 0x200
                }
                10 -> {
                    colorStandard = mimeTypeAdapter.fromJson(reader)
                    mask0 = mask0 or 0x400
                }
                11 -> {
                    colorTransfer = mimeTypeAdapter.fromJson(reader)
                    mask0 = mask0 or 0x800
                }
                12 -> {
                    colorRange = mimeTypeAdapter.fromJson(reader)
                    mask0 = mask0 or 0x1000
                }
                13 -> {
                    videoEncoder = mimeTypeAdapter.fromJson(reader)
                    mask0 = mask0 or 0x2000
                }
                14 -> {
                    audioChannel = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x4000
                }
                15 -> {
                    audioBitrate = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x8000
                }
                16 -> {
                    sampleRate = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x10000
                }
                17 -> {
                    audioEncoder = mimeTypeAdapter.fromJson(reader)
                    mask0 = mask0 or 0x20000
                }
                // From here through index 23 no mask bit is set. A non-null local alone shows the
                // key was read, because a null value is rejected at once.
                18 -> {
                    audioTracks = audioTracksAdapter.fromJson(reader)
                    // An explicit null for a required key ends the parse with a JsonDataException
                    // that names both the Kotlin property and the JSON key, instead of storing
                    // null into a non-null property.
                    if (audioTracks == null) {
                        throw Util.unexpectedNull("audioTracks", "audio_tracks", reader)
                    }
                }
                19 -> {
                    videoTracks = audioTracksAdapter.fromJson(reader)
                    if (videoTracks == null) {
                        throw Util.unexpectedNull("videoTracks", "video_tracks", reader)
                    }
                }
                20 -> {
                    hasSupportedVideoEncoder = hasSupportedVideoEncoderAdapter.fromJson(reader)
                    if (hasSupportedVideoEncoder == null) {
                        throw Util.unexpectedNull(
                            "hasSupportedVideoEncoder",
                            "has_supported_video_encoder",
                            reader
                        )
                    }
                }
                21 -> {
                    hasSupportedVideoDecoder = hasSupportedVideoEncoderAdapter.fromJson(reader)
                    if (hasSupportedVideoDecoder == null) {
                        throw Util.unexpectedNull(
                            "hasSupportedVideoDecoder",
                            "has_supported_video_decoder",
                            reader
                        )
                    }
                }
                22 -> {
                    fileName = fileNameAdapter.fromJson(reader)
                    if (fileName == null) {
                        throw Util.unexpectedNull("fileName", "file_name", reader)
                    }
                }
                23 -> {
                    fileSize = fileSizeAdapter.fromJson(reader)
                    if (fileSize == null) {
                        throw Util.unexpectedNull("fileSize", "file_size", reader)
                    }
                }
                24 -> {
                    gop = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x1000000
                }
                25 -> {
                    avcCapability = avcCapabilityAdapter.fromJson(reader)
                    mask0 = mask0 or 0x2000000
                }
                26 -> {
                    hevcCapability = avcCapabilityAdapter.fromJson(reader)
                    mask0 = mask0 or 0x4000000
                }
                27 -> {
                    videoStartAt = durationAdapter.fromJson(reader)
                    mask0 = mask0 or 0x8000000
                }
                28 -> {
                    audioStartAt = durationAdapter.fromJson(reader)
                    mask0 = mask0 or 0x10000000
                }
                -1 -> {
                    // selectName did not consume the unmatched name, so the name is skipped first
                    // and then its value, however deeply nested, which leaves the reader on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from a default instance is what lets absent keys keep their defaults. This
        // requires VideoMetadataForExportFail to have a no-argument constructor and writable
        // properties.
        val result = VideoMetadataForExportFail()
        // The mask decides each assignment, not a null check. A key present with null therefore
        // clears a default, while an absent key leaves it alone.
        if (mask0 and 0x1 != 0) {
            result.duration = duration
        }
        if (mask0 and 0x2 != 0) {
            result.mimeType = mimeType
        }
        if (mask0 and 0x4 != 0) {
            result.bitrate = bitrate
        }
        if (mask0 and 0x8 != 0) {
            result.width = width
        }
        if (mask0 and 0x10 != 0) {
            result.height = height
        }
        if (mask0 and 0x20 != 0) {
            result.rotation = rotation
        }
        if (mask0 and 0x40 != 0) {
            result.videoBitrate = videoBitrate
        }
        if (mask0 and 0x80 != 0) {
            result.fps = fps
        }
        if (mask0 and 0x100 != 0) {
            result.videoProfile = videoProfile
        }
        if (mask0 and 0x200 != 0) {
            result.audioProfile = audioProfile
        }
        if (mask0 and 0x400 != 0) {
            result.colorStandard = colorStandard
        }
        if (mask0 and 0x800 != 0) {
            result.colorTransfer = colorTransfer
        }
        if (mask0 and 0x1000 != 0) {
            result.colorRange = colorRange
        }
        if (mask0 and 0x2000 != 0) {
            result.videoEncoder = videoEncoder
        }
        if (mask0 and 0x4000 != 0) {
            result.audioChannel = audioChannel
        }
        if (mask0 and 0x8000 != 0) {
            result.audioBitrate = audioBitrate
        }
        if (mask0 and 0x10000 != 0) {
            result.sampleRate = sampleRate
        }
        if (mask0 and 0x20000 != 0) {
            result.audioEncoder = audioEncoder
        }
        // For the required properties, a null local can only mean the key was absent, so the elvis
        // keeps the instance's own value. For example, JSON without file_name leaves
        // result.fileName as constructed.
        result.audioTracks = audioTracks ?: result.audioTracks
        result.videoTracks = videoTracks ?: result.videoTracks
        result.hasSupportedVideoEncoder = hasSupportedVideoEncoder ?: result.hasSupportedVideoEncoder
        result.hasSupportedVideoDecoder = hasSupportedVideoDecoder ?: result.hasSupportedVideoDecoder
        result.fileName = fileName ?: result.fileName
        result.fileSize = fileSize ?: result.fileSize
        // Mask checks resume for indices 24 to 28, which use bits 1 shl 24 through 1 shl 28.
        if (mask0 and 0x1000000 != 0) {
            result.gop = gop
        }
        if (mask0 and 0x2000000 != 0) {
            result.avcCapability = avcCapability
        }
        if (mask0 and 0x4000000 != 0) {
            result.hevcCapability = hevcCapability
        }
        if (mask0 and 0x8000000 != 0) {
            result.videoStartAt = videoStartAt
        }
        if (mask0 and 0x10000000 != 0) {
            result.audioStartAt = audioStartAt
        }
        return result
    }

    /**
     * Writes every property in options order, under the same keys fromJson reads, including null
     * values. Whether null entries appear in the output depends on the writer's serializeNulls
     * setting. A null property dropped this way reads back as the constructor default, not as
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: VideoMetadataForExportFail?) {
        // A null object cannot be written here. Callers that need null output use nullSafe(),
        // which handles null before this method is reached.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("duration")
        durationAdapter.toJson(writer, value_.duration)
        writer.name("mimeType")
        mimeTypeAdapter.toJson(writer, value_.mimeType)
        writer.name("bitrate")
        nullableIntAdapter.toJson(writer, value_.bitrate)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("rotation")
        nullableIntAdapter.toJson(writer, value_.rotation)
        writer.name("video_bitrate")
        nullableIntAdapter.toJson(writer, value_.videoBitrate)
        writer.name("fps")
        nullableIntAdapter.toJson(writer, value_.fps)
        writer.name("video_profile")
        mimeTypeAdapter.toJson(writer, value_.videoProfile)
        writer.name("audio_profile")
        mimeTypeAdapter.toJson(writer, value_.audioProfile)
        writer.name("color_standard")
        mimeTypeAdapter.toJson(writer, value_.colorStandard)
        writer.name("color_transfer")
        mimeTypeAdapter.toJson(writer, value_.colorTransfer)
        writer.name("color_range")
        mimeTypeAdapter.toJson(writer, value_.colorRange)
        writer.name("video_encoder")
        mimeTypeAdapter.toJson(writer, value_.videoEncoder)
        writer.name("audio_channel")
        nullableIntAdapter.toJson(writer, value_.audioChannel)
        writer.name("audio_bitrate")
        nullableIntAdapter.toJson(writer, value_.audioBitrate)
        writer.name("sample_rate")
        nullableIntAdapter.toJson(writer, value_.sampleRate)
        writer.name("audio_encoder")
        mimeTypeAdapter.toJson(writer, value_.audioEncoder)
        writer.name("audio_tracks")
        audioTracksAdapter.toJson(writer, value_.audioTracks)
        writer.name("video_tracks")
        audioTracksAdapter.toJson(writer, value_.videoTracks)
        writer.name("has_supported_video_encoder")
        hasSupportedVideoEncoderAdapter.toJson(writer, value_.hasSupportedVideoEncoder)
        writer.name("has_supported_video_decoder")
        hasSupportedVideoEncoderAdapter.toJson(writer, value_.hasSupportedVideoDecoder)
        writer.name("file_name")
        fileNameAdapter.toJson(writer, value_.fileName)
        writer.name("file_size")
        fileSizeAdapter.toJson(writer, value_.fileSize)
        writer.name("gop")
        nullableIntAdapter.toJson(writer, value_.gop)
        // The capability lists are written under keys ending in _list rather than the property
        // names avcCapability and hevcCapability. options uses the same keys, so reading and
        // writing agree.
        writer.name("avc_capability_list")
        avcCapabilityAdapter.toJson(writer, value_.avcCapability)
        writer.name("hevc_capability_list")
        avcCapabilityAdapter.toJson(writer, value_.hevcCapability)
        writer.name("video_start_at")
        durationAdapter.toJson(writer, value_.videoStartAt)
        writer.name("audio_start_at")
        durationAdapter.toJson(writer, value_.audioStartAt)
        writer.endObject()
    }

    /**
     * Gives the adapter a readable name in logs and error messages. The 48 is only the builder's
     * initial capacity.
     */
    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter(").append("VideoMetadataForExportFail").append(')')
        }
}
