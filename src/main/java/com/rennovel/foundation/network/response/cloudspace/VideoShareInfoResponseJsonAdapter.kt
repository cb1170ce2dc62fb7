package com.rennovel.foundation.network.response.cloudspace

import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

@Suppress("UNCHECKED_CAST")
class VideoShareInfoResponseJsonAdapter(
    moshi: z47
) : fq5<VideoShareInfoResponse>() {
    /**
     * The index of each name here must match the branch numbers in a(): password_enabled is 0 and
     * contact_enabled is 4.
     */
    val options: jld = jld.j("password_enabled",
        "title",
        "desc",
        "cover",
        "contact_enabled")

    val passwordEnabledAdapter: fq5<Boolean> =
        Helpers.adapter(moshi, Boolean::class.java, "passwordEnabled", "adapter(...)")

    val stringAdapter: fq5<String> =
        Helpers.adapter(moshi, String::class.java,
        "title", "adapter(...)")

    /**
     * All five fields are required. An explicit JSON null throws inside the loop, and a name that
     * never appears throws after the loop. The JSON name "desc" fills the description property.
     */
    override fun a(reader: cr5): VideoShareInfoResponse {
        var passwordEnabled: Boolean? = null
        var title: String? = null
        var desc: String? = null
        var cover: String? = null
        var contactEnabled: Boolean? = null
        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                0 -> passwordEnabled = passwordEnabledAdapter.a(reader) ?: throw
                    zeb.l("passwordEnabled", "password_enabled", reader)
                1 -> title = stringAdapter.a(reader) ?: throw
                    zeb.l("title", "title", reader)
                2 -> desc = stringAdapter.a(reader) ?: throw
                    zeb.l("description", "desc", reader)
                3 -> cover = stringAdapter.a(reader) ?: throw
                    zeb.l("cover", "cover", reader)
                // The Boolean adapter serves both flag fields.
                4 -> contactEnabled = passwordEnabledAdapter.a(reader) ?: throw
                    zeb.l("contactEnabled", "contact_enabled", reader)
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.v()
                    reader.w()
                }
            }
        }
        reader.d()
        return VideoShareInfoResponse(
            passwordEnabled = passwordEnabled ?: throw
            zeb.f("passwordEnabled", "password_enabled", reader),
            title = title ?: throw zeb.f("title", "title", reader),
            description = desc ?: throw zeb.f("description", "desc", reader),
            cover = cover ?: throw zeb.f("cover", "cover", reader),
            contactEnabled = contactEnabled ?: throw
            zeb.f("contactEnabled", "contact_enabled", reader)
        )
    }

    /**
     * A null value throws instead of being written. The names written here are the same five that
     * a() reads.
     */
    override fun g(writer: wr5, value_: VideoShareInfoResponse?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("password_enabled")
        passwordEnabledAdapter.g(writer, value_.passwordEnabled)
        writer.e("title")
        stringAdapter.g(writer, value_.title)
        writer.e("desc")
        stringAdapter.g(writer, value_.description)
        writer.e("cover")
        stringAdapter.g(writer, value_.cover)
        writer.e("contact_enabled")
        passwordEnabledAdapter.g(writer, value_.contactEnabled)
        writer.c()
    }

    /**
     * Capacity 44 is the exact length: 21 for the prefix, 22 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("VideoShareInfoResponse").append(')') }
}
