/*
 * Converts FeatureConfigsRequest to and from a JSON object whose four snake_case keys map to the
 * four count properties. fromJson matches each key by its position in options, reads it with one
 * shared Int adapter, and records in a bitmask which keys appeared. That mask decides whether the
 * plain constructor or a cached reflective default-argument constructor builds the result.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class FeatureConfigsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FeatureConfigsRequest>() {
    /**
     * selectName returns an index into this list, so the when branches in fromJson must keep the
     * same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "no_watermark_exported_used_count",
        "video_export_limit_used_count",
        "caption_import_limit_used_count",
        "translate_import_limit_used_count"
    )

    /**
     * One nullable Int adapter reads and writes all four counts.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "noWatermarkExportedUsedCount")

    @Volatile
    private var constructorCache: Constructor<FeatureConfigsRequest>? = null

    override fun fromJson(reader: JsonReader): FeatureConfigsRequest {
        var noWatermarkExportedUsedCount: Int? = null
        var videoExportLimitUsedCount: Int? = null
        var captionImportLimitUsedCount: Int? = null
        var translateImportLimitUsedCount: Int? = null
        // Starts with every bit set. Each key read clears its own bit, bit 0 for the first key
        // through bit 3 for the fourth, even when the JSON value is null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    noWatermarkExportedUsedCount = integerAdapter.fromJson(reader)
                    mask = mask and 0x0000_0001.inv()
                }

                1 -> {
                    videoExportLimitUsedCount = integerAdapter.fromJson(reader)
                    mask = mask and 0x0000_0002.inv()
                }

                2 -> {
                    captionImportLimitUsedCount = integerAdapter.fromJson(reader)
                    mask = mask and 0x0000_0004.inv()
                }

                3 -> {
                    translateImportLimitUsedCount = integerAdapter.fromJson(reader)
                    mask = mask and 0x0000_0008.inv()
                }

                -1 -> {
                    // selectName leaves an unknown name unread, so the name is skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all four keys are seen, exactly the low four bits are clear (0xFFFFFFF0), and the
        // primary constructor is called directly.
        if (mask == 0xFFFF_FFF0.toInt()) {
            return FeatureConfigsRequest(
                noWatermarkExportedUsedCount = noWatermarkExportedUsedCount,
                videoExportLimitUsedCount = videoExportLimitUsedCount,
                captionImportLimitUsedCount = captionImportLimitUsedCount,
                translateImportLimitUsedCount = translateImportLimitUsedCount
            )
        }
        // Otherwise the synthetic constructor takes the four values, the mask and a marker, and
        // each set bit selects the declared default, null. For example, only
        // video_export_limit_used_count present gives mask 0xFFFFFFFD, so the other three counts
        // default.
        val localConstructor = constructorCache ?: FeatureConfigsRequest::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java
        ).also { constructorCache = it }
        return localConstructor.newInstance(
            noWatermarkExportedUsedCount,
            videoExportLimitUsedCount,
            captionImportLimitUsedCount,
            translateImportLimitUsedCount,
            mask,
            null
        )
    }

    /**
     * Every key is written each time in fixed order, and a null count is passed to integerAdapter
     * as is.
     */
    override fun toJson(writer: JsonWriter, value_: FeatureConfigsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("no_watermark_exported_used_count")
        integerAdapter.toJson(writer, value_.noWatermarkExportedUsedCount)
        writer.name("video_export_limit_used_count")
        integerAdapter.toJson(writer, value_.videoExportLimitUsedCount)
        writer.name("caption_import_limit_used_count")
        integerAdapter.toJson(writer, value_.captionImportLimitUsedCount)
        writer.name("translate_import_limit_used_count")
        integerAdapter.toJson(writer, value_.translateImportLimitUsedCount)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FeatureConfigsRequest)"
}
