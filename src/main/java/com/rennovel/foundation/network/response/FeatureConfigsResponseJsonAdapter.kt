package com.rennovel.foundation.network.response

import java.lang.reflect.Constructor
import unnamed.Helpers
import unnamed.ObjectUtils
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * Branch numbers follow the order of options, so a key added to or removed from the list must be
 * matched in the when.
 */
class FeatureConfigsResponseJsonAdapter(moshi: z47) : fq5<FeatureConfigsResponse>() {
    /**
     * Non-null Boolean adapter shared by limitNoWatermarkExported and
     * allowedVideoExportWithWatermark.
     */
    private val booleanAdapter: fq5<Boolean> = Helpers.adapter(moshi, Boolean::class.java, "limitNoWatermarkExported", "adapter(...)")
    private val options: jld = jld.j("limited_no_watermark_exported_count", "no_watermark_exported_remain_count", "video_export_limit_count", "caption_import_limit_count", "translate_import_limit_count", "caption_import_limit_duration", "translate_import_limit_duration", "video_export_limit_used_count", "allowed_video_export_with_watermark", "appear_subscription_page_count")
    /**
     * Shared by the two non-null Int fields.
     */
    private val intAdapter: fq5<Int> = Helpers.adapter(moshi, Integer.TYPE, "noWatermarkExportedCount", "adapter(...)")
    private val nullableIntAdapter: fq5<Int?> = Helpers.adapter(moshi, Integer::class.javaObjectType, "videoExportLimitCount", "adapter(...)")
    @Volatile
    private var cachedConstructor: Constructor<FeatureConfigsResponse>? = null

    override fun a(reader: cr5): FeatureConfigsResponse {
        reader.b()
        // Bits still set in the mask make the synthetic constructor use the default value
        var n = -1
        var bool: Boolean? = null
        var int: Int? = null
        var nullableVideoExportLimitCount: Int? = null
        var nullableCaptionImportLimitCount: Int? = null
        var nullableTranslateImportLimitCount: Int? = null
        var nullableCaptionImportLimitDuration: Int? = null
        var nullableTranslateImportLimitDuration: Int? = null
        var nullableVideoExportLimitUsedCount: Int? = null
        // These starting values only matter on the fast path; when the key is absent, the set mask
        // bit makes the constructor use its own default.
        var bool2: Boolean? = false
        var int2: Int? = 0
        while (reader.f()) {
            when (reader.s(options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }
                0 -> {
                    bool = booleanAdapter.a(reader)
                    // An explicit JSON null for a required field throws here instead of being kept
                    // as missing.
                    if (bool == null) {
                        throw zeb.l("limitNoWatermarkExported", "limited_no_watermark_exported_count", reader)
                    }
                }
                1 -> {
                    int = intAdapter.a(reader)
                    if (int == null) {
                        throw zeb.l("noWatermarkExportedCount", "no_watermark_exported_remain_count", reader)
                    }
                }
                2 -> {
                    nullableVideoExportLimitCount = nullableIntAdapter.a(reader)
                    n = n and 4.inv()
                }
                3 -> {
                    nullableCaptionImportLimitCount = nullableIntAdapter.a(reader)
                    n = n and 8.inv()
                }
                4 -> {
                    nullableTranslateImportLimitCount = nullableIntAdapter.a(reader)
                    n = n and 16.inv()
                }
                5 -> {
                    nullableCaptionImportLimitDuration = nullableIntAdapter.a(reader)
                    n = n and 32.inv()
                }
                6 -> {
                    nullableTranslateImportLimitDuration = nullableIntAdapter.a(reader)
                    n = n and 64.inv()
                }
                7 -> {
                    nullableVideoExportLimitUsedCount = nullableIntAdapter.a(reader)
                    n = n and 128.inv()
                }
                8 -> {
                    bool2 = booleanAdapter.a(reader)
                    if (bool2 == null) {
                        throw zeb.l("allowedVideoExportWithWatermark", "allowed_video_export_with_watermark", reader)
                    }
                    n = n and 256.inv()
                }
                9 -> {
                    int2 = intAdapter.a(reader)
                    if (int2 == null) {
                        throw zeb.l("appearSubscriptionPageCount", "appear_subscription_page_count", reader)
                    }
                    n = n and 512.inv()
                }
                else -> continue
            }
        }
        reader.d()
        // -1021 is -1 with 4+8+...+512 = 1020 cleared, meaning all eight defaulted keys were read.
        if (n == -1021) {
            // Null values already threw above, so a null here means the key never appeared.
            val applyBoolean = bool ?: throw zeb.f("limitNoWatermarkExported", "limited_no_watermark_exported_count", reader)
            val applyInt = int ?: throw zeb.f("noWatermarkExportedCount", "no_watermark_exported_remain_count", reader)
            // Both were set when their bits cleared, so the fallbacks are never used.
            return FeatureConfigsResponse(applyBoolean, applyInt, nullableVideoExportLimitCount, nullableCaptionImportLimitCount, nullableTranslateImportLimitCount, nullableCaptionImportLimitDuration, nullableTranslateImportLimitDuration, nullableVideoExportLimitUsedCount, bool2 == true, int2 ?: 0)
        }
        var constructor: Constructor<FeatureConfigsResponse> = cachedConstructor ?: run {
            val clazz : Class<FeatureConfigsResponse> = FeatureConfigsResponse::class.java
            // Boolean::class.java and Integer.TYPE are primitives, matching the non-null fields;
            // the order must follow the declared constructor.
            val parameterTypes : Array<Class<*>> = arrayOf(Boolean::class.java, Integer.TYPE, Integer::class.javaObjectType, Integer::class.javaObjectType, Integer::class.javaObjectType, Integer::class.javaObjectType, Integer::class.javaObjectType, Integer::class.javaObjectType, Boolean::class.java, Integer.TYPE, Integer.TYPE, zeb.c)
            clazz.getDeclaredConstructor(*parameterTypes).also { this.cachedConstructor = it }
        }
        val arguments: Array<Any?> = arrayOfNulls(12)
        // Required fields are checked again on this path, because the mask only covers the
        // defaulted ones.
        arguments[0] = bool ?: throw zeb.f("limitNoWatermarkExported", "limited_no_watermark_exported_count", reader)
        arguments[1] = int ?: throw zeb.f("noWatermarkExportedCount", "no_watermark_exported_remain_count", reader)
        arguments[2] = nullableVideoExportLimitCount
        arguments[3] = nullableCaptionImportLimitCount
        arguments[4] = nullableTranslateImportLimitCount
        arguments[5] = nullableCaptionImportLimitDuration
        arguments[6] = nullableTranslateImportLimitDuration
        arguments[7] = nullableVideoExportLimitUsedCount
        arguments[8] = bool2
        arguments[9] = int2
        arguments[10] = n
        arguments[11] = null
        return constructor.newInstance(*arguments)
    }

    /**
     * A null value throws; writing nullable values needs a wrapper.
     */
    override fun g(writer: wr5, response: FeatureConfigsResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("limited_no_watermark_exported_count")
        booleanAdapter.g(writer, response.limitNoWatermarkExported)
        writer.e("no_watermark_exported_remain_count")
        intAdapter.g(writer, Integer.valueOf(response.noWatermarkExportedCount))
        writer.e("video_export_limit_count")
        nullableIntAdapter.g(writer, response.videoExportLimitCount)
        writer.e("caption_import_limit_count")
        nullableIntAdapter.g(writer, response.captionImportLimitCount)
        writer.e("translate_import_limit_count")
        nullableIntAdapter.g(writer, response.translateImportLimitCount)
        writer.e("caption_import_limit_duration")
        nullableIntAdapter.g(writer, response.captionImportLimitDuration)
        writer.e("translate_import_limit_duration")
        nullableIntAdapter.g(writer, response.translateImportLimitDuration)
        writer.e("video_export_limit_used_count")
        nullableIntAdapter.g(writer, response.videoExportLimitUsedCount)
        writer.e("allowed_video_export_with_watermark")
        // The following Int write has no name call of its own; this call receives the
        // appear_subscription_page_count key.
        ObjectUtils.applyBooleanSetting(response.allowedVideoExportWithWatermark, booleanAdapter, writer, "appear_subscription_page_count")
        intAdapter.g(writer, Integer.valueOf(response.appearSubscriptionPageCount))
        writer.c()
    }

    /**
     * Capacity 44 is the exact length of the appended text.
     */
    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(FeatureConfigsResponse)") }
}
