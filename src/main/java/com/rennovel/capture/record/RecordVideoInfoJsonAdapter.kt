/*
 * Converts RecordVideoInfo to and from a JSON object with snake_case keys. One Int adapter is
 * shared by the five Int fields, and Moshi's adapters handle the Boolean, Long and
 * List<SegmentedVideoInfo> fields. fromJson gathers each present value into a nullable local, then
 * builds a default RecordVideoInfo and overwrites only the fields that were read, so missing keys
 * keep the class defaults. toJson writes all eight keys in a fixed order.
 */
package com.rennovel.capture.record

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecordVideoInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecordVideoInfo>() {

    /**
     * The order here must match the when branches in fromJson: selectName returns 0 for
     * video_width up to 7 for last_matched_char_pts, and -1 for any other name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "video_width", "video_height", "video_orientation",
            "enable_sound_mixing", "sound_mixing_gain",
            "bgm_gain", "segmented_video", "last_matched_char_pts"
        )

    /**
     * This one adapter is reused for width, height, orientation and both gains.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "videoWidth")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "enableSoundMixing")
    /**
     * Built with Types.newParameterizedType so Moshi supplies a List adapter whose elements are
     * read and written as SegmentedVideoInfo.
     */
    private val segmentedVideosAdapter = moshi.adapter<List<RecordVideoInfo.SegmentedVideoInfo>>(
        Types.newParameterizedType(List::class.java, RecordVideoInfo.SegmentedVideoInfo::class.java),
        emptySet(), "segmentedVideos")
    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "lastMatchedCharPts")

    override fun fromJson(reader: JsonReader): RecordVideoInfo {
        // Each local stays null unless its key appears, which lets the copy step below tell an
        // absent key from a value equal to the default.
        var videoWidth: Int? = null
        var videoHeight: Int? = null
        var videoOrientation: Int? = null
        var enableSoundMixing: Boolean? = null
        var soundMixingGain: Int? = null
        var bgmGain: Int? = null
        var segmentedVideos: List<RecordVideoInfo.SegmentedVideoInfo>? = null
        var lastMatchedCharPts: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any known key throws instead of keeping the default; only a
                // missing key falls back.
                0 -> videoWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoWidth", "video_width", reader)
                1 -> videoHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoHeight", "video_height", reader)
                2 -> videoOrientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoOrientation", "video_orientation", reader)
                3 -> enableSoundMixing = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableSoundMixing", "enable_sound_mixing", reader)
                4 -> soundMixingGain = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("soundMixingGain", "sound_mixing_gain", reader)
                5 -> bgmGain = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgmGain", "bgm_gain", reader)
                6 -> segmentedVideos = segmentedVideosAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentedVideos", "segmented_video", reader)
                7 -> lastMatchedCharPts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastMatchedCharPts", "last_matched_char_pts", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: input {"bgm_gain": 8} gives width 0, height 0, orientation -1, sound mixing
        // off, mixing gain 50, bgm gain 8, an empty segment list and lastMatchedCharPts
        // Long.MIN_VALUE.
        val info = RecordVideoInfo()
        info.videoWidth = videoWidth ?: info.videoWidth
        info.videoHeight = videoHeight ?: info.videoHeight
        info.videoOrientation = videoOrientation ?: info.videoOrientation
        info.enableSoundMixing = enableSoundMixing ?: info.enableSoundMixing
        info.soundMixingGain = soundMixingGain ?: info.soundMixingGain
        info.bgmGain = bgmGain ?: info.bgmGain
        info.segmentedVideos = segmentedVideos ?: info.segmentedVideos
        info.lastMatchedCharPts = lastMatchedCharPts ?: info.lastMatchedCharPts
        return info
    }

    override fun toJson(writer: JsonWriter, value: RecordVideoInfo?) {
        // Null is rejected here, so callers writing a nullable value must wrap this adapter with
        // nullSafe().
        val value_ = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("video_width")
        intAdapter.toJson(writer, value_.videoWidth)
        writer.name("video_height")
        intAdapter.toJson(writer, value_.videoHeight)
        writer.name("video_orientation")
        intAdapter.toJson(writer, value_.videoOrientation)
        writer.name("enable_sound_mixing")
        booleanAdapter.toJson(writer, value_.enableSoundMixing)
        writer.name("sound_mixing_gain")
        intAdapter.toJson(writer, value_.soundMixingGain)
        writer.name("bgm_gain")
        intAdapter.toJson(writer, value_.bgmGain)
        writer.name("segmented_video")
        segmentedVideosAdapter.toJson(writer, value_.segmentedVideos)
        writer.name("last_matched_char_pts")
        longAdapter.toJson(writer, value_.lastMatchedCharPts)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(RecordVideoInfo)") }
}
