/*
 * Converts FeatureConfigsResponse to and from a JSON object with ten snake_case keys. fromJson
 * reads each recognised key into a local, rejects JSON null for the non-null fields, and clears a
 * mask bit for every key that has a default. When all eight defaulted keys were seen, it calls the
 * public constructor directly. Otherwise it calls the reflected default-argument constructor with
 * the mask, so absent keys take their defaults. The two required fields are checked on both paths,
 * and toJson writes all ten keys in the options order.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeatureConfigsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FeatureConfigsResponse>() {
    /**
     * One shared instance reads and writes both Boolean fields, limitNoWatermarkExported and
     * allowedVideoExportWithWatermark.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "limitNoWatermarkExported")
    /**
     * A key's position here is its branch number in fromJson, so keys and branches must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("limited_no_watermark_exported_count", "no_watermark_exported_remain_count", "video_export_limit_count", "caption_import_limit_count", "translate_import_limit_count", "caption_import_limit_duration", "translate_import_limit_duration", "video_export_limit_used_count", "allowed_video_export_with_watermark", "appear_subscription_page_count")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, emptySet(), "noWatermarkExportedCount")
    /**
     * Serves the six nullable limit fields, where JSON null is accepted and stored as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Integer::class.javaObjectType, emptySet(), "videoExportLimitCount")
    @Volatile
    private var cachedConstructor: Constructor<FeatureConfigsResponse>? = null

    override fun fromJson(reader: JsonReader): FeatureConfigsResponse {
        reader.beginObject()
        // Bits still set in the mask make the synthetic constructor use the default value
        var mask0 = -1
        // The required fields start as null so that an absent key can be told apart from a read
        // value and reported by missingProperty.
        var limitNoWatermarkExported: Boolean? = null
        var noWatermarkExportedCount: Int? = null
        var nullableVideoExportLimitCount: Int? = null
        var nullableCaptionImportLimitCount: Int? = null
        var nullableTranslateImportLimitCount: Int? = null
        var nullableCaptionImportLimitDuration: Int? = null
        var nullableTranslateImportLimitDuration: Int? = null
        var nullableVideoExportLimitUsedCount: Int? = null
        // Starting at false and 0 rather than null keeps the reflective call valid. newInstance
        // cannot unbox null into the primitive boolean and int slots, and the set mask bits make
        // the constructor ignore these placeholders.
        var allowedVideoExportWithWatermark: Boolean? = false
        var appearSubscriptionPageCount: Int? = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    limitNoWatermarkExported = booleanAdapter.fromJson(reader)
                    // A JSON null for a non-null field fails at once, naming both the Kotlin
                    // property and the JSON key.
                    if (limitNoWatermarkExported == null) {
                        throw Util.unexpectedNull("limitNoWatermarkExported", "limited_no_watermark_exported_count", reader)
                    }
                }
                1 -> {
                    noWatermarkExportedCount = intAdapter.fromJson(reader)
                    if (noWatermarkExportedCount == null) {
                        throw Util.unexpectedNull("noWatermarkExportedCount", "no_watermark_exported_remain_count", reader)
                    }
                }
                2 -> {
                    nullableVideoExportLimitCount = nullableIntAdapter.fromJson(reader)
                    // Bits 2 to 9 (values 4 up to 512) track the eight defaulted fields in
                    // declaration order; the two required fields get no bit.
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    nullableCaptionImportLimitCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    nullableTranslateImportLimitCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    nullableCaptionImportLimitDuration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    nullableTranslateImportLimitDuration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    nullableVideoExportLimitUsedCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    allowedVideoExportWithWatermark = booleanAdapter.fromJson(reader)
                    if (allowedVideoExportWithWatermark == null) {
                        throw Util.unexpectedNull("allowedVideoExportWithWatermark", "allowed_video_export_with_watermark", reader)
                    }
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    appearSubscriptionPageCount = intAdapter.fromJson(reader)
                    if (appearSubscriptionPageCount == null) {
                        throw Util.unexpectedNull("appearSubscriptionPageCount", "appear_subscription_page_count", reader)
                    }
                    mask0 = mask0 and 512.inv()
                }
                else -> continue
            }
        }
        reader.endObject()
        // -1021 is -1 minus (4+8+16+32+64+128+256+512 = 1020), meaning all eight defaulted keys
        // appeared. Here the elvis and == true only unwrap the nullable locals.
        if (mask0 == -1021) {
            // A required key that never appeared is reported here as missing, which differs from
            // the unexpectedNull thrown for an explicit null.
            val applyBoolean = limitNoWatermarkExported ?: throw Util.missingProperty("limitNoWatermarkExported", "limited_no_watermark_exported_count", reader)
            val applyInt = noWatermarkExportedCount ?: throw Util.missingProperty("noWatermarkExportedCount", "no_watermark_exported_remain_count", reader)
            return FeatureConfigsResponse(applyBoolean, applyInt, nullableVideoExportLimitCount, nullableCaptionImportLimitCount, nullableTranslateImportLimitCount, nullableCaptionImportLimitDuration, nullableTranslateImportLimitDuration, nullableVideoExportLimitUsedCount, allowedVideoExportWithWatermark == true, appearSubscriptionPageCount ?: 0)
        }
        // For example, a body with just the two required keys keeps the mask at -1, so this path
        // runs and every defaulted field gets null, false or 0.
        var constructor: Constructor<FeatureConfigsResponse> = cachedConstructor ?: run {
            val clazz : Class<FeatureConfigsResponse> = FeatureConfigsResponse::class.java
            // The list holds the ten field types, then the int mask and the marker class. The
            // primitive slots (Boolean::class.java, Integer.TYPE) must match the data class's
            // non-null parameters exactly, or the lookup fails.
            val parameterTypes : Array<Class<*>?> = arrayOf(Boolean::class.java, Integer.TYPE, Integer::class.javaObjectType, Integer::class.javaObjectType, Integer::class.javaObjectType, Integer::class.javaObjectType, Integer::class.javaObjectType, Integer::class.javaObjectType, Boolean::class.java, Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            clazz.getDeclaredConstructor(*parameterTypes).also { this.cachedConstructor = it }
        }
        val arguments: Array<Any?> = arrayOfNulls(12)
        // The required checks repeat here because this path also runs when a required key was
        // absent.
        arguments[0] = limitNoWatermarkExported ?: throw Util.missingProperty("limitNoWatermarkExported", "limited_no_watermark_exported_count", reader)
        arguments[1] = noWatermarkExportedCount ?: throw Util.missingProperty("noWatermarkExportedCount", "no_watermark_exported_remain_count", reader)
        arguments[2] = nullableVideoExportLimitCount
        arguments[3] = nullableCaptionImportLimitCount
        arguments[4] = nullableTranslateImportLimitCount
        arguments[5] = nullableCaptionImportLimitDuration
        arguments[6] = nullableTranslateImportLimitDuration
        arguments[7] = nullableVideoExportLimitUsedCount
        arguments[8] = allowedVideoExportWithWatermark
        arguments[9] = appearSubscriptionPageCount
        arguments[10] = mask0
        // The marker argument is null; only its declared type selects the synthetic constructor.
        arguments[11] = null
        return constructor.newInstance(*arguments)
    }

    override fun toJson(writer: JsonWriter, response: FeatureConfigsResponse?) {
        // Null input throws instead of writing JSON null; wrapping the adapter with nullSafe()
        // handles nulls before this method is reached.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("limited_no_watermark_exported_count")
        booleanAdapter.toJson(writer, response.limitNoWatermarkExported)
        writer.name("no_watermark_exported_remain_count")
        intAdapter.toJson(writer, Integer.valueOf(response.noWatermarkExportedCount))
        writer.name("video_export_limit_count")
        nullableIntAdapter.toJson(writer, response.videoExportLimitCount)
        writer.name("caption_import_limit_count")
        nullableIntAdapter.toJson(writer, response.captionImportLimitCount)
        writer.name("translate_import_limit_count")
        nullableIntAdapter.toJson(writer, response.translateImportLimitCount)
        writer.name("caption_import_limit_duration")
        nullableIntAdapter.toJson(writer, response.captionImportLimitDuration)
        writer.name("translate_import_limit_duration")
        nullableIntAdapter.toJson(writer, response.translateImportLimitDuration)
        writer.name("video_export_limit_used_count")
        nullableIntAdapter.toJson(writer, response.videoExportLimitUsedCount)
        writer.name("allowed_video_export_with_watermark")
        booleanAdapter.toJson(writer, response.allowedVideoExportWithWatermark)
        writer.name("appear_subscription_page_count")
        intAdapter.toJson(writer, Integer.valueOf(response.appearSubscriptionPageCount))
        writer.endObject()
    }

    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(FeatureConfigsResponse)") }
}
