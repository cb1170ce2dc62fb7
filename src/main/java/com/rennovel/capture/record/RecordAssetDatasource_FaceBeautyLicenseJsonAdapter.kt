/*
 * Converts FaceBeautyLicense to and from JSON with Moshi. fromJson reads the object once,
 * collecting fields into locals and using a bit mask to note whether the optional is_offline_mode
 * key appeared. It then calls either the plain constructor or Kotlin's synthetic defaults
 * constructor, which is found once by reflection and cached. toJson always writes all three keys
 * in a fixed order.
 */
package com.rennovel.capture.record

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.rennovel.capture.record.RecordAssetDatasource.FaceBeautyLicense

import java.lang.reflect.Constructor

class RecordAssetDatasource_FaceBeautyLicenseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FaceBeautyLicense>() {

    /**
     * The key order here fixes the indexes 0, 1 and 2 matched in fromJson, so the two must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("filename", "content", "is_offline_mode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "filename"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "isOfflineMode"
    )

    @Volatile
    private var constructorRef: Constructor<FaceBeautyLicense>? = null

    override fun fromJson(reader: JsonReader): FaceBeautyLicense {
        var filename: String? = null
        var content: String? = null
        var isOfflineMode: Boolean = false
        // All bits start set; bit 2 (value 4) stands for the third constructor parameter and stays
        // set while its key is absent, which tells the synthetic constructor to use the default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped along with their values instead of
                    // causing a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field throws at once, while an absent key
                // is only reported after the whole object has been read.
                0 -> filename = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "filename",
                        "filename",
                        reader
                    )
                1 -> content = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "content",
                        "content",
                        reader
                    )
                2 -> {
                    isOfflineMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isOfflineMode",
                        "is_offline_mode",
                        reader
                    )
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bit 2 cleared is -5, so this branch means is_offline_mode was present. Example:
        // {"filename":"a","content":"b"} leaves mask at -1 and takes the else branch, giving
        // isOfflineMode false.
        return if (mask == -5) {
            FaceBeautyLicense(
                filename ?: throw Util.missingProperty("filename", "filename", reader),
                content ?: throw Util.missingProperty("content", "content", reader),
                isOfflineMode
            )
        } else {
            // Two threads may both do this lookup; whichever stores last wins, and both find an
            // equal constructor.
            val localConstructor: Constructor<FaceBeautyLicense> = constructorRef ?:
                    FaceBeautyLicense::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                        .also { constructorRef = it }
            localConstructor.newInstance(
                filename ?: throw Util.missingProperty("filename", "filename", reader),
                content ?: throw Util.missingProperty("content", "content", reader),
                isOfflineMode,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FaceBeautyLicense?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("filename")
        stringAdapter.toJson(writer, value.filename)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("is_offline_mode")
        booleanAdapter.toJson(writer, value.isOfflineMode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"RecordAssetDatasource.FaceBeautyLicense"})"
}
