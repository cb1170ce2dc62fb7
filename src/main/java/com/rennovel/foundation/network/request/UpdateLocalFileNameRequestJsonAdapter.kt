package com.rennovel.foundation.network.request

import unnamed.cr5
import unnamed.fq5
import unnamed.Helpers
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class UpdateLocalFileNameRequestJsonAdapter(moshi: z47) : fq5<UpdateLocalFileNameRequest>() {

    val options: jld = jld.j("platform", "filename")
    val stringAdapter: fq5<String> = Helpers.requireAdapter(moshi, String::class.java, "platform", "adapter(...)")

    override fun a(reader: cr5): UpdateLocalFileNameRequest? {
        reader.b()
        var platform: String? = null
        var fileName: String? = null
        while (reader.f()) {
            // Index 0 is platform and 1 is filename, matching the options order. A later duplicate
            // name replaces the earlier value.
            when (reader.s(this.options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }
                0 -> platform = this.stringAdapter.a(reader) ?: throw zeb.l("platform", "platform", reader)
                1 -> fileName = this.stringAdapter.a(reader) ?: throw zeb.l("fileName", "filename", reader)
            }
        }
        reader.d()
        // Both fields are required: an absent name fails here, only after the whole object has
        // been read.
        if (platform == null) {
            throw zeb.f("platform", "platform", reader)
        }
        if (fileName == null) {
            throw zeb.f("fileName", "filename", reader)
        }
        return UpdateLocalFileNameRequest(platform, fileName)
    }

    override fun g(writer: wr5, value: UpdateLocalFileNameRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("platform")
        this.stringAdapter.g(writer, value.platform)
        writer.e("filename")
        this.stringAdapter.g(writer, value.fileName)
        writer.c()
    }

    override fun toString(): String {
        // 48 is the literal's length: 22 for the wrapper text plus 26 for the class name.
        return Helpers.newStringFromCapacity(48, "GeneratedJsonAdapter(UpdateLocalFileNameRequest)", "toString(...)")
    }
}
