/*
 * Converts ExperimentalFeatures to and from a JSON object with six snake_case keys, using one
 * shared adapter each for booleans, strings and AsrModelType. fromJson collects values into locals
 * and a bit mask. It then calls either the public constructor or, when some keys were absent, the
 * Kotlin default-argument constructor, which it finds by reflection and caches. toJson writes the
 * six keys in the same order as the options list.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExperimentalFeaturesJsonAdapter(moshi: Moshi) : JsonAdapter<ExperimentalFeatures>() {
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "retakeSentence")
    /**
     * A key's position in this list is its branch number in fromJson, so reordering the list
     * requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled_sentence_retake", "enabled_customizable_ar", "asr_model_url", "asr_model_md5", "asr_model_type", "data_model_storage")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "asrModelUrl")
    private val asrModelTypeAdapter: JsonAdapter<AsrModelType?> = moshi.adapter(AsrModelType::class.java, emptySet(), "asrModelType")
    @Volatile
    private var cachedConstructor: Constructor<ExperimentalFeatures>? = null
    override fun fromJson(reader: JsonReader): ExperimentalFeatures {
        reader.beginObject()
        // Bits still set in the mask make the synthetic constructor use the default value
        var mask0 = -1
        var retakeSentence: Boolean? = null
        var customizableAR: Boolean? = null
        var asrModelUrl: String? = null
        var asrModelMd5: String? = null
        var asrModelType: AsrModelType? = null
        var dataModelStorage: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are consumed, name and value alike, so the reader stays aligned
                    // on the next property.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    retakeSentence = this.booleanAdapter.fromJson(reader)
                }
                1 -> {
                    customizableAR = this.booleanAdapter.fromJson(reader)
                }
                2 -> {
                    asrModelUrl = this.stringAdapter.fromJson(reader)
                    // Keys 2 to 5 each clear their own bit (4, 8, 16, 32), marking that parameter
                    // as supplied.
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    asrModelMd5 = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    asrModelType = this.asrModelTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    dataModelStorage = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                else -> continue
            }
        }
        reader.endObject()
        // -61 is -1 with bits 4, 8, 16 and 32 cleared. Only a body containing all four of those
        // keys reaches it, so the plain constructor can be called without any defaults.
        if (mask0 == -61) {
            return ExperimentalFeatures(retakeSentence, customizableAR, asrModelUrl, asrModelMd5, asrModelType, dataModelStorage)
        }
        // Otherwise the synthetic constructor takes the six values, the mask and a marker. For
        // example, a body holding only asr_model_url leaves the mask at -5, so md5, type and
        // storage keep their bits set and take their declared defaults.
        var constructor: Constructor<ExperimentalFeatures> = cachedConstructor ?: run {
            val clazz : Class<ExperimentalFeatures> = ExperimentalFeatures::class.java
            val parameterTypes : Array<Class<*>?> = arrayOf(Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, String::class.java, AsrModelType::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            clazz.getDeclaredConstructor(*parameterTypes).also { this.cachedConstructor = it }
        }
        val arguments: Array<Any?> = arrayOfNulls(8)
        arguments[0] = retakeSentence
        arguments[1] = customizableAR
        arguments[2] = asrModelUrl
        arguments[3] = asrModelMd5
        arguments[4] = asrModelType
        arguments[5] = dataModelStorage
        arguments[6] = mask0
        // The marker slot is always null; only its declared type selects the synthetic
        // constructor.
        arguments[7] = null
        return constructor.newInstance(*arguments)
    }
    override fun toJson(writer: JsonWriter, features: ExperimentalFeatures?) {
        // A null value throws instead of being written; callers needing JSON null must wrap the
        // adapter with nullSafe().
        if (features == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled_sentence_retake")
        booleanAdapter.toJson(writer, features.retakeSentence)
        writer.name("enabled_customizable_ar")
        booleanAdapter.toJson(writer, features.customizableAR)
        writer.name("asr_model_url")
        stringAdapter.toJson(writer, features.asrModelUrl)
        writer.name("asr_model_md5")
        stringAdapter.toJson(writer, features.asrModelMd5)
        writer.name("asr_model_type")
        asrModelTypeAdapter.toJson(writer, features.asrModelType)
        writer.name("data_model_storage")
        stringAdapter.toJson(writer, features.asrRemoteStorage)
        writer.endObject()
    }
    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(ExperimentalFeatures)") }
}
