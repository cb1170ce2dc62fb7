package com.rennovel.foundation.network.response

import java.lang.reflect.Constructor
import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * Reads and writes ExperimentalFeatures; the when branches map by position to the names in
 * options, so the two lists must keep the same order.
 */
class ExperimentalFeaturesJsonAdapter(moshi: z47) : fq5<ExperimentalFeatures>() {
    /**
     * One boxed, nullable Boolean adapter serves both enabled_sentence_retake and
     * enabled_customizable_ar.
     */
    private val booleanAdapter: fq5<Boolean?> = Helpers.adapter(moshi, Boolean::class.javaObjectType, "retakeSentence", "adapter(...)")
    private val options: jld = jld.j("enabled_sentence_retake", "enabled_customizable_ar", "asr_model_url", "asr_model_md5", "asr_model_type", "data_model_storage")
    /**
     * Shared by asr_model_url, asr_model_md5 and data_model_storage.
     */
    private val stringAdapter: fq5<String?> = Helpers.adapter(moshi, String::class.java, "asrModelUrl", "adapter(...)")
    private val asrModelTypeAdapter: fq5<AsrModelType?> = Helpers.adapter(moshi, AsrModelType::class.java, "asrModelType", "adapter(...)")
    /**
     * Concurrent first calls may each look the constructor up; whichever finishes last is kept,
     * and both are equivalent.
     */
    @Volatile
    private var cachedConstructor: Constructor<ExperimentalFeatures>? = null
    override fun a(reader: cr5): ExperimentalFeatures {
        reader.b()
        // Bits still set in the mask make the synthetic constructor use the default value
        var n = -1
        var retakeSentence: Boolean? = null
        var customizableAR: Boolean? = null
        var asrModelUrl: String? = null
        var asrModelMd5: String? = null
        var asrModelType: AsrModelType? = null
        var dataModelStorage: String? = null
        while (reader.f()) {
            when (reader.s(this.options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }
                0 -> {
                    retakeSentence = this.booleanAdapter.a(reader)
                }
                1 -> {
                    customizableAR = this.booleanAdapter.a(reader)
                }
                2 -> {
                    asrModelUrl = this.stringAdapter.a(reader)
                    n = n and 4.inv()
                }
                3 -> {
                    asrModelMd5 = this.stringAdapter.a(reader)
                    n = n and 8.inv()
                }
                4 -> {
                    asrModelType = this.asrModelTypeAdapter.a(reader)
                    n = n and 16.inv()
                }
                5 -> {
                    dataModelStorage = this.stringAdapter.a(reader)
                    n = n and 32.inv()
                }
                else -> continue
            }
        }
        reader.d()
        // -61 is -1 with 4+8+16+32 = 60 cleared, so every defaulted field was present and the
        // plain constructor can be used.
        if (n == -61) {
            return ExperimentalFeatures(retakeSentence, customizableAR, asrModelUrl, asrModelMd5, asrModelType, dataModelStorage)
        }
        // Reached when at least one defaulted key was absent; the mask then tells the constructor
        // which defaults to apply.
        var constructor: Constructor<ExperimentalFeatures> = cachedConstructor ?: run {
            val clazz : Class<ExperimentalFeatures> = ExperimentalFeatures::class.java
            // Must list the six field types in declaration order, then the Int mask and the final
            // marker slot.
            val parameterTypes : Array<Class<*>> = arrayOf(Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, String::class.java, AsrModelType::class.java, String::class.java, Integer.TYPE, zeb.c)
            clazz.getDeclaredConstructor(*parameterTypes).also { this.cachedConstructor = it }
        }
        val arguments: Array<Any?> = arrayOfNulls(8)
        arguments[0] = retakeSentence
        arguments[1] = customizableAR
        arguments[2] = asrModelUrl
        arguments[3] = asrModelMd5
        arguments[4] = asrModelType
        arguments[5] = dataModelStorage
        arguments[6] = n
        // The marker slot is always passed null.
        arguments[7] = null
        return constructor.newInstance(*arguments)
    }
    override fun g(writer: wr5, features: ExperimentalFeatures?) {
        // A null value throws instead of writing JSON null.
        if (features == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("enabled_sentence_retake")
        booleanAdapter.g(writer, features.retakeSentence)
        writer.e("enabled_customizable_ar")
        booleanAdapter.g(writer, features.customizableAR)
        writer.e("asr_model_url")
        stringAdapter.g(writer, features.asrModelUrl)
        writer.e("asr_model_md5")
        stringAdapter.g(writer, features.asrModelMd5)
        writer.e("asr_model_type")
        asrModelTypeAdapter.g(writer, features.asrModelType)
        writer.e("data_model_storage")
        stringAdapter.g(writer, features.asrRemoteStorage)
        writer.c()
    }
    /**
     * Capacity 42 is the exact length of the appended text.
     */
    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(ExperimentalFeatures)") }
}
