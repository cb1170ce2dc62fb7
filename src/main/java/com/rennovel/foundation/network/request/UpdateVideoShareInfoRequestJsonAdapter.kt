package com.rennovel.foundation.network.request

import unnamed.cr5
import unnamed.fq5
import unnamed.Helpers
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class UpdateVideoShareInfoRequestJsonAdapter(moshi: z47) : fq5<UpdateVideoShareInfoRequest>() {

    val options: jld = jld.j("password_enabled", "title", "desc", "cover", "contact_enabled")
    /**
     * One boolean adapter serves both flags, and one string adapter serves title, desc and cover.
     * The !! cannot fail because Boolean has a primitive class.
     */
    val booleanAdapter: fq5<Boolean> = Helpers.requireAdapter(moshi, Boolean::class.javaPrimitiveType!!, "passwordEnabled", "adapter(...)")
    val stringAdapter: fq5<String> = Helpers.requireAdapter(moshi, String::class.java, "title", "adapter(...)")

    override fun a(reader: cr5): UpdateVideoShareInfoRequest? {
        reader.b()
        var passwordEnabled: Boolean? = null
        var title: String? = null
        var description: String? = null
        var cover: String? = null
        var contactEnabled: Boolean? = null
        while (reader.f()) {
            // Indices 0 to 4 follow options: password_enabled, title, desc, cover,
            // contact_enabled. Reordering the list without the branches would silently swap values
            // between fields of the same type.
            when (reader.s(this.options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }
                0 -> passwordEnabled = this.booleanAdapter.a(reader) ?: throw zeb.l("passwordEnabled", "password_enabled", reader)
                1 -> title = this.stringAdapter.a(reader) ?: throw zeb.l("title", "title", reader)
                2 -> description = this.stringAdapter.a(reader) ?: throw zeb.l("description", "desc", reader)
                3 -> cover = this.stringAdapter.a(reader) ?: throw zeb.l("cover", "cover", reader)
                4 -> contactEnabled = this.booleanAdapter.a(reader) ?: throw zeb.l("contactEnabled", "contact_enabled", reader)
            }
        }
        reader.d()
        // Checks run in declaration order, so when several fields are absent only the first,
        // password_enabled, is reported.
        if (passwordEnabled == null) {
            throw zeb.f("passwordEnabled", "password_enabled", reader)
        }
        if (title == null) {
            throw zeb.f("title", "title", reader)
        }
        if (description == null) {
            throw zeb.f("description", "desc", reader)
        }
        if (cover == null) {
            throw zeb.f("cover", "cover", reader)
        }
        if (contactEnabled == null) {
            throw zeb.f("contactEnabled", "contact_enabled", reader)
        }
        return UpdateVideoShareInfoRequest(passwordEnabled, title, description, cover, contactEnabled)
    }

    override fun g(writer: wr5, value: UpdateVideoShareInfoRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the options order, and every field is always written.
        writer.b()
        writer.e("password_enabled")
        this.booleanAdapter.g(writer, value.passwordEnabled)
        writer.e("title")
        this.stringAdapter.g(writer, value.title)
        writer.e("desc")
        this.stringAdapter.g(writer, value.description)
        writer.e("cover")
        this.stringAdapter.g(writer, value.cover)
        writer.e("contact_enabled")
        this.booleanAdapter.g(writer, value.contactEnabled)
        writer.c()
    }

    override fun toString(): String {
        // 49 is the literal's length: 22 for the wrapper text plus 27 for the class name.
        return Helpers.newStringFromCapacity(49, "GeneratedJsonAdapter(UpdateVideoShareInfoRequest)", "toString(...)")
    }
}
