/*
 * Converts RecordVideoInfo.SegmentedVideoInfo to and from a two-key JSON object. Unlike the
 * RecordVideoInfo adapter, it has no defaults to fall back on. fromJson gathers video_path and
 * video_pts into nullable locals, throws if either is null or missing, then passes both to the
 * constructor. toJson writes both keys in that same order.
 */
package com.rennovel.capture.record

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecordVideoInfo_SegmentedVideoInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecordVideoInfo.SegmentedVideoInfo>() {

    /**
     * selectName maps video_path to 0 and video_pts to 1, matching the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("video_path", "video_pts")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "videoPath")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "videoPts")

    override fun fromJson(reader: JsonReader): RecordVideoInfo.SegmentedVideoInfo {
        var videoPath: String? = null
        var videoPts: Int? = null
        // Keys may come in any order; each branch only fills its local, and a repeated key keeps
        // its last value.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> videoPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoPath", "video_path", reader)
                1 -> videoPts = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoPts", "video_pts", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"video_path": "a.mp4"} sets the path, but videoPts stays null, so
        // missingProperty throws for videoPts.
        return RecordVideoInfo.SegmentedVideoInfo(
            videoPath ?: throw Util.missingProperty("videoPath", "video_path", reader),
            videoPts ?: throw Util.missingProperty("videoPts", "video_pts", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RecordVideoInfo.SegmentedVideoInfo?) {
        val value_ = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("video_path")
        stringAdapter.toJson(writer, value_.videoPath)
        writer.name("video_pts")
        intAdapter.toJson(writer, value_.videoPts)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) { append("GeneratedJsonAdapter(RecordVideoInfo.SegmentedVideoInfo)") }
}
