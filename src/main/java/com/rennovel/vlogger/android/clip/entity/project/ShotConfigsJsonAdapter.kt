package com.rennovel.vlogger.android.clip.entity.project

import java.lang.reflect.Constructor

import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * Reads and writes ShotConfigs as a JSON object. A required property that is missing, or a
 * non-nullable property given as null, ends the read with a thrown error.
 */
class ShotConfigsJsonAdapter(moshi: z47) : fq5<ShotConfigs>() {
    /**
     * reader.s returns each name's position in this list, so reordering it means renumbering the
     * branches in the read loop.
     */
    private val options: jld = jld.j("versionCode", "captionEnabled",
            "autoTrimEnabled", "asrLanguageCode", "autoHighlightEnabled", "aiTitlesEnabled", "aiTranslateType",
            "targetLanguageCode", "videoSpeed", "aiZoomEnabled")

    private val intAdapter: fq5<Int> = Helpers.requireBinding(moshi, Int::class.java, "versionCode", "adapter(...)")

    private val booleanAdapter: fq5<Boolean> = Helpers.requireBinding(moshi, Boolean::class.java, "captionEnabled", "adapter(...)")

    private val asrLanguageCodeAdapter: fq5<String> = Helpers.requireBinding(moshi, String::class.java, "asrLanguageCode", "adapter(...)")

    private val aiTranslateTypeAdapter: fq5<AiTranslateType> = Helpers.requireBinding(moshi, AiTranslateType::class.java, "aiTranslateType", "adapter(...)")

    /**
     * Same String type as asrLanguageCode, but its null result is kept, since targetLanguageCode
     * is the only nullable property.
     */
    private val targetLanguageCodeAdapter: fq5<String?> = Helpers.requireBinding(moshi, String::class.java, "targetLanguageCode", "adapter(...)")

    private val floatAdapter: fq5<Float> = Helpers.requireBinding(moshi, Float::class.java, "videoSpeed", "adapter(...)")

    /**
     * Set on the first read that misses a defaulted property. Concurrent first reads may each look
     * it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ShotConfigs>? = null

    override fun a(reader: cr5): ShotConfigs {
        // Placeholders for defaulted properties. They never become values, because an unread
        // property keeps its mask bit set and gets the class default, so videoSpeed becomes 1.0f,
        // not 0f.
        var versionCode: Int? = 0
        var captionEnabled: Boolean? = null
        var autoTrimEnabled: Boolean? = null
        var asrLanguageCode: String? = null
        var autoHighlightEnabled: Boolean? = false
        var aiTitlesEnabled: Boolean? = false
        var aiTranslateType: AiTranslateType? = null
        var targetLanguageCode: String? = null
        var videoSpeed: Float? = 0f
        var aiZoomEnabled: Boolean? = false
        // Each bit index matches a constructor parameter index, and a set bit asks the synthetic
        // constructor to apply that parameter's default. Reading versionCode clears bit 0, and
        // reading videoSpeed clears bit 8.
        var mask0 = -1
        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.v()
                    reader.w()
                }
                0 -> {
                    versionCode = intAdapter.a(reader) ?: throw zeb.l("versionCode", "versionCode", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> captionEnabled = booleanAdapter.a(reader) ?: throw zeb.l("captionEnabled", "captionEnabled", reader)
                2 -> autoTrimEnabled = booleanAdapter.a(reader) ?: throw zeb.l("autoTrimEnabled", "autoTrimEnabled", reader)
                3 -> asrLanguageCode = asrLanguageCodeAdapter.a(reader) ?: throw zeb.l("asrLanguageCode", "asrLanguageCode", reader)
                4 -> {
                    autoHighlightEnabled = booleanAdapter.a(reader) ?: throw zeb.l("autoHighlightEnabled", "autoHighlightEnabled", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    aiTitlesEnabled = booleanAdapter.a(reader) ?: throw zeb.l("aiTitlesEnabled", "aiTitlesEnabled", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> aiTranslateType = aiTranslateTypeAdapter.a(reader) ?: throw zeb.l("aiTranslateType", "aiTranslateType", reader)
                // No null check: an explicit null and an absent name both leave targetLanguageCode
                // null.
                7 -> targetLanguageCode = targetLanguageCodeAdapter.a(reader)
                8 -> {
                    videoSpeed = floatAdapter.a(reader) ?: throw zeb.l("videoSpeed", "videoSpeed", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    aiZoomEnabled = booleanAdapter.a(reader) ?: throw zeb.l("aiZoomEnabled", "aiZoomEnabled", reader)
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.d()
        // Defaulted parameters sit at indices 0, 4, 5, 8 and 9. Their bits are
        // 0x1+0x10+0x20+0x100+0x200 = 0x331, and ~0x331 = 0xfffffcce, so this holds only when all
        // five were read.
        return if (mask0 == 0xfffffcce.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ShotConfigs(
                versionCode = versionCode!!,
                captionEnabled = captionEnabled ?:
                        throw zeb.f("captionEnabled", "captionEnabled", reader),
                autoTrimEnabled = autoTrimEnabled ?:
                        throw zeb.f("autoTrimEnabled", "autoTrimEnabled", reader),
                asrLanguageCode = asrLanguageCode ?:
                        throw zeb.f("asrLanguageCode", "asrLanguageCode", reader),
                autoHighlightEnabled = autoHighlightEnabled!!,
                aiTitlesEnabled = aiTitlesEnabled!!,
                aiTranslateType = aiTranslateType ?:
                        throw zeb.f("aiTranslateType", "aiTranslateType", reader),
                targetLanguageCode = targetLanguageCode,
                videoSpeed = videoSpeed!!,
                aiZoomEnabled = aiZoomEnabled!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which will apply our
            // default values
            val localConstructor: Constructor<ShotConfigs> =
                this@ShotConfigsJsonAdapter.constructorRef ?: ShotConfigs::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        AiTranslateType::class.java, String::class.java, Float::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, zeb.c).also {
                            this@ShotConfigsJsonAdapter.constructorRef = it
                        }
            // Arguments follow parameter order, then the mask, then a trailing null. Required
            // values are checked before the call.
            localConstructor.newInstance(
                versionCode, captionEnabled ?: throw zeb.f("captionEnabled", "captionEnabled",
                        reader), autoTrimEnabled ?: throw zeb.f("autoTrimEnabled",
                        "autoTrimEnabled", reader), asrLanguageCode ?: throw zeb.f("asrLanguageCode",
                        "asrLanguageCode", reader), autoHighlightEnabled, aiTitlesEnabled, aiTranslateType ?:
                        throw zeb.f("aiTranslateType", "aiTranslateType", reader), targetLanguageCode,
                videoSpeed, aiZoomEnabled,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property in the same order as options. The five defaulted ones are always
     * present, so reading this output back takes the direct constructor path.
     */
    override fun g(writer: wr5, value: ShotConfigs?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("versionCode")
        intAdapter.g(writer, value.versionCode)

        writer.e("captionEnabled")
        booleanAdapter.g(writer, value.captionEnabled)

        writer.e("autoTrimEnabled")
        booleanAdapter.g(writer, value.autoTrimEnabled)

        writer.e("asrLanguageCode")
        asrLanguageCodeAdapter.g(writer, value.asrLanguageCode)

        writer.e("autoHighlightEnabled")
        booleanAdapter.g(writer, value.autoHighlightEnabled)

        writer.e("aiTitlesEnabled")
        booleanAdapter.g(writer, value.aiTitlesEnabled)

        writer.e("aiTranslateType")
        aiTranslateTypeAdapter.g(writer, value.aiTranslateType)

        writer.e("targetLanguageCode")
        targetLanguageCodeAdapter.g(writer, value.targetLanguageCode)

        writer.e("videoSpeed")
        floatAdapter.g(writer, value.videoSpeed)

        writer.e("aiZoomEnabled")
        booleanAdapter.g(writer, value.aiZoomEnabled)

        writer.c()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShotConfigs)"
}
