package com.rennovel.foundation.network.request

import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class ContactInfoJsonAdapter(
    moshi: z47
) : fq5<ContactInfo>() {
    /**
     * Positions 0, 1 and 2 pick the when branches, so reordering these names remaps fields.
     */
    private val options: jld = jld.j("title", "qrcode_url", "desc")

    private val stringAdapter: fq5<String> = Helpers.adapter(
        moshi, String::class.java, "title", "adapter(...)"
    )

    override fun a(reader: cr5): ContactInfo {
        reader.b()
        var title: String? = null
        var qrcodeUrl: String? = null
        var description: String? = null
        while (reader.f()) {
            when (reader.s(options)) {
                0 -> title = stringAdapter.a(reader) ?: throw zeb.l("title",
                        "title", reader)
                1 -> qrcodeUrl = stringAdapter.a(reader) ?: throw zeb.l("qrcodeUrl",
                        "qrcode_url", reader)
                // Any field given as JSON null throws at once; missing ones throw at construction.
                2 -> description = stringAdapter.a(reader) ?: throw zeb.l("description",
                        "desc", reader)
                -1 -> {
                    reader.v()
                    reader.w()
                }
            }
        }
        reader.d()
        return ContactInfo(
            title = title ?: throw zeb.f("title", "title", reader),
            qrcodeUrl = qrcodeUrl ?: throw zeb.f("qrcodeUrl", "qrcode_url", reader),
            description = description ?: throw zeb.f("description", "desc", reader)
        )
    }

    /**
     * Keys are always written in the order title, qrcode_url, desc; a null value throws instead of
     * writing JSON null.
     */
    override fun g(writer: wr5, value: ContactInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("title")
        stringAdapter.g(writer, value.title)
        writer.e("qrcode_url")
        stringAdapter.g(writer, value.qrcodeUrl)
        writer.e("desc")
        stringAdapter.g(writer, value.description)
        writer.c()
    }

    /**
     * 33 is 21 prefix chars, 11 for ContactInfo and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ContactInfo").append(')')
    }
}
