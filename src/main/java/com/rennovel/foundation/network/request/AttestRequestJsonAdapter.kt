/*
 * Builds an AttestRequest in a() and writes one out in g(), keying token as "token" and payload as
 * "device_id". a() fills two nullable locals inside a loop and creates the object only after the
 * loop ends, so both keys must be present.
 */
package com.rennovel.foundation.network.request

import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class AttestRequestJsonAdapter(
    moshi: z47
) : fq5<AttestRequest>() {
    private val options: jld = jld.j("token", "device_id")

    private val stringAdapter: fq5<String> = Helpers.adapter(
        moshi, String::class.java, "token", "adapter(...)"
    )

    /**
     * If a key repeats, the later value overwrites the earlier one. A null value throws from zeb.l
     * at once, while an absent key throws from zeb.f only after the loop.
     */
    override fun a(reader: cr5): AttestRequest {
        reader.b()
        var token: String? = null
        var payload: String? = null
        while (reader.f()) {
            when (reader.s(options)) {
                0 -> token = stringAdapter.a(reader) ?: throw zeb.l("token",
                        "token", reader)
                1 -> payload = stringAdapter.a(reader) ?: throw zeb.l("payload",
                        "device_id", reader)
                -1 -> {
                    // Branch -1 stores nothing, so neither token nor payload changes before the
                    // loop continues.
                    reader.v()
                    reader.w()
                }
            }
        }
        reader.d()
        return AttestRequest(
            token = token ?: throw zeb.f("token", "token", reader),
            payload = payload ?: throw zeb.f("payload", "device_id", reader)
        )
    }

    /**
     * A null value throws before anything is written.
     */
    override fun g(writer: wr5, value: AttestRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("token")
        stringAdapter.g(writer, value.token)
        writer.e("device_id")
        stringAdapter.g(writer, value.payload)
        writer.c()
    }

    /**
     * Capacity 35 equals the text length: 21 for "GeneratedJsonAdapter(", 13 for "AttestRequest"
     * and 1 for ")".
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AttestRequest").append(')')
    }
}
