/*
 * Reads and writes CustomTemplateStylesMetadata as a JSON object with one versionCode field. A
 * missing versionCode falls back to the constructor's default through a bit mask, while an
 * explicit null is rejected. Writing always emits the field.
 */
package com.rennovel.vlogger.android.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

internal class CustomTemplateStylesMetadataJsonAdapter(moshi: Moshi) :
    JsonAdapter<CustomTemplateStylesMetadata>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "versionCode",
    )
    private val versionCodeAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "versionCode")

    @Volatile
    private var constructorRef: Constructor<CustomTemplateStylesMetadata>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CustomTemplateStylesMetadata)"

    override fun fromJson(reader: JsonReader): CustomTemplateStylesMetadata {
        var _reader = reader
        // When the field is absent, this initial 0 is passed along but ignored, because the set
        // mask bit makes the constructor use its declared default.
        var versionCode: Int? = 0
        var mask0 = -1
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    versionCode = versionCodeAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("versionCode", "versionCode", _reader)
                    // Clearing bit 0 records that versionCode was present in the JSON.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // For {"versionCode": 3}, mask0 becomes 0xfffffffe and the object is built directly with
        // 3. For {}, mask0 stays -1 and the reflective path runs, which gives the declared default
        // 0, not the DEFAULT companion's 1.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CustomTemplateStylesMetadata(
                versionCode!!
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // The arguments are the value, the mask, and a marker passed as null. The
                // constructor is cached after the first lookup.
                constructorRef = CustomTemplateStylesMetadata::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java,
                )
                this.constructorRef = constructorRef
            }
            return constructorRef.newInstance(
                versionCode,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CustomTemplateStylesMetadata?) {
        // A null value is rejected; use nullSafe to write null.
        var value_ = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("versionCode")
        versionCodeAdapter.toJson(writer, value_.versionCode)
        writer.endObject()
    }

  }
