package com.rennovel.foundation.network.request

import java.lang.reflect.Constructor
import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class CloudSpeechToTextRequestJsonAdapter(
    moshi: z47
) : fq5<CloudSpeechToTextRequest>() {
    private val options: jld = jld.j("text", "content_type")

    private val stringAdapter: fq5<String> = Helpers.adapter(
        moshi, String::class.java, "text", "adapter(...)"
    )

    /**
     * The reflective constructor lookup is cached, so later reads without content_type skip it.
     */
    @Volatile
    private var constructorRef: Constructor<CloudSpeechToTextRequest>? = null

    override fun a(reader: cr5): CloudSpeechToTextRequest {
        reader.b()
        var text: String? = null
        var type: String? = null
        // All bits start set; clearing bit 1 (value 2) records that type was read.
        var mask0 = -1
        while (reader.f()) {
            when (reader.s(options)) {
                0 -> text = stringAdapter.a(reader) ?: throw zeb.l("text",
                        "text", reader)
                1 -> {
                    type = stringAdapter.a(reader) ?: throw zeb.l("type",
                        "content_type", reader)
                    // -1 and the inverse of 2 gives -3, the value checked after the loop.
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.v()
                    reader.w()
                }
            }
        }
        reader.d()
        // -3: the defaulted "type" was read, so the primary constructor can be used directly
        if (mask0 == -3) {
            return CloudSpeechToTextRequest(
                text = text ?: throw zeb.f("text", "text", reader),
                type = type as String
            )
        }
        // Reached when content_type was absent: bit 1 stays set, so Kotlin's default-argument
        // constructor fills type with "videos" and ignores the null passed for it.
        val localConstructor: Constructor<CloudSpeechToTextRequest> = this.constructorRef ?:
                CloudSpeechToTextRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, zeb.c).also { this.constructorRef = it }
        return localConstructor.newInstance(
            text ?: throw zeb.f("text", "text", reader),
            type,
            mask0,
            null
        )
    }

    override fun g(writer: wr5, value: CloudSpeechToTextRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("text")
        stringAdapter.g(writer, value.text)
        writer.e("content_type")
        stringAdapter.g(writer, value.type)
        writer.c()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CloudSpeechToTextRequest").append(')')
    }
}
