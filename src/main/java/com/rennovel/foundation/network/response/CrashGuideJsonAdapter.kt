/*
 * Converts CrashGuide to and from a JSON object whose keys are the property names. Method a
 * matches each entry name against options by index and stores each value in a local. After the
 * loop it constructs CrashGuide, throwing through ym9 for any required property that never
 * arrived. Method g writes all six keys in declaration order through the three adapter fields, and
 * options must stay in step with the when branches in a.
 */
package com.rennovel.foundation.network.response

import unnamed.JsonAdapterSupport
import unnamed.ds4
import unnamed.mv
import unnamed.mx5
import unnamed.qt4
import unnamed.ym9
import unnamed.zs4

class CrashGuideJsonAdapter(moshi: mx5) : ds4<CrashGuide>() {

    /**
     * A name's position in this list is its branch index in a, so entries and branches must be
     * reordered together.
     */
    val options = mv.d(
        "title",
        "content",
        "actionLink",
        "buttonTitle",
        "imageRelativePath",
        "isValid"
    )

    val stringAdapter = JsonAdapterSupport.adapter(moshi, String::class.java, "title", "adapter(...)")
    /**
     * This adapter is kept separate because imageRelativePath is the only property allowed to be
     * null.
     */
    val imageRelativePathAdapter = JsonAdapterSupport.adapter(moshi, String::class.java, "imageRelativePath", "adapter(...)")
    /**
     * It uses the primitive boolean type, matching the non-null isValid property.
     */
    val booleanAdapter = JsonAdapterSupport.adapter(moshi, Boolean::class.javaPrimitiveType, "isValid", "adapter(...)")

    override fun a(reader: zs4): CrashGuide {
        var title: String? = null
        var content: String? = null
        var actionLink: String? = null
        var buttonTitle: String? = null
        var imageRelativePath: String? = null
        // This is nullable so that a missing isValid can be told apart from false.
        var isValid: Boolean? = null

        reader.b()
        while (reader.h()) {
            when (reader.C(options)) {
                -1 -> { reader.I(); reader.L() }
                // An explicit null for a required key fails here through ym9.l, while a key that
                // never appears fails later through ym9.f.
                0 -> title = stringAdapter.a(reader)
                    ?: throw ym9.l("title", "title", reader)
                1 -> content = stringAdapter.a(reader)
                    ?: throw ym9.l("content", "content", reader)
                2 -> actionLink = stringAdapter.a(reader)
                    ?: throw ym9.l("actionLink", "actionLink", reader)
                3 -> buttonTitle = stringAdapter.a(reader)
                    ?: throw ym9.l("buttonTitle", "buttonTitle", reader)
                // Neither a null value nor a missing key is an error here; both leave the property
                // null.
                4 -> imageRelativePath = imageRelativePathAdapter.a(reader)
                5 -> isValid = booleanAdapter.a(reader)
                    ?: throw ym9.l("isValid", "isValid", reader)
            }
        }
        reader.d()

        return CrashGuide(
            title = title ?: throw ym9.f("title", "title", reader),
            content = content ?: throw ym9.f("content", "content", reader),
            actionLink = actionLink ?: throw ym9.f("actionLink", "actionLink", reader),
            buttonTitle = buttonTitle ?: throw ym9.f("buttonTitle", "buttonTitle", reader),
            imageRelativePath = imageRelativePath,
            isValid = isValid ?: throw ym9.f("isValid", "isValid", reader)
        )
    }

    override fun g(writer: qt4, value: CrashGuide?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.g("title")
        stringAdapter.g(writer, value.title)
        writer.g("content")
        stringAdapter.g(writer, value.content)
        writer.g("actionLink")
        stringAdapter.g(writer, value.actionLink)
        writer.g("buttonTitle")
        stringAdapter.g(writer, value.buttonTitle)
        writer.g("imageRelativePath")
        imageRelativePathAdapter.g(writer, value.imageRelativePath)
        writer.g("isValid")
        booleanAdapter.g(writer, value.isValid)
        writer.c()
    }

    override fun toString(): String {
        // 32 is the length of the adapter name passed with it.
        return JsonAdapterSupport.sizedString(32, "GeneratedJsonAdapter(CrashGuide)", "toString(...)")
    }
}
