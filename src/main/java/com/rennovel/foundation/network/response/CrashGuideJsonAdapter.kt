package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.JsonAdapterSupport
import com.squareup.moshi.internal.Util

class CrashGuideJsonAdapter(moshi: Moshi) : JsonAdapter<CrashGuide>() {

    /**
     * Keys match the property names exactly. Branch numbers in a() are positions in this list.
     */
    val options = JsonReader.Options.of(
        "title",
        "content",
        "actionLink",
        "buttonTitle",
        "imageRelativePath",
        "isValid"
    )

    val stringAdapter = moshi.adapter(String::class.java, emptySet(), "title")
    val imageRelativePathAdapter = moshi.adapter(String::class.java, emptySet(), "imageRelativePath")
    /**
     * The adapter is for the primitive type, but isValid is held as Boolean? while reading. That
     * way a missing key can be told apart from false.
     */
    val booleanAdapter = moshi.adapter(Boolean::class.java, emptySet(), "isValid")

    override fun fromJson(reader: JsonReader): CrashGuide {
        var title: String? = null
        var content: String? = null
        var actionLink: String? = null
        var buttonTitle: String? = null
        var imageRelativePath: String? = null
        var isValid: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit JSON null fails here through ym9.l. A key that never appears fails
                // after the loop through ym9.f.
                0 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> content = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                2 -> actionLink = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("actionLink", "actionLink", reader)
                3 -> buttonTitle = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("buttonTitle", "buttonTitle", reader)
                // Null and absent both leave imageRelativePath null. It is the only field with no
                // check.
                4 -> imageRelativePath = imageRelativePathAdapter.fromJson(reader)
                5 -> isValid = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isValid", "isValid", reader)
            }
        }
        reader.endObject()

        return CrashGuide(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader),
            actionLink = actionLink ?: throw Util.missingProperty("actionLink", "actionLink", reader),
            buttonTitle = buttonTitle ?: throw Util.missingProperty("buttonTitle", "buttonTitle", reader),
            imageRelativePath = imageRelativePath,
            isValid = isValid ?: throw Util.missingProperty("isValid", "isValid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CrashGuide?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("actionLink")
        stringAdapter.toJson(writer, value.actionLink)
        writer.name("buttonTitle")
        stringAdapter.toJson(writer, value.buttonTitle)
        writer.name("imageRelativePath")
        imageRelativePathAdapter.toJson(writer, value.imageRelativePath)
        writer.name("isValid")
        booleanAdapter.toJson(writer, value.isValid)
        writer.endObject()
    }

    override fun toString(): String {
        // 32 is the length of the string that follows (21 + 10 + 1). Change both together.
        return JsonAdapterSupport.sizedString(32, "GeneratedJsonAdapter(CrashGuide)", "toString(...)")
    }
}
