package com.rennovel.foundation.network.request

import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class CloudAudioDenoiseRequestJsonAdapter(
    moshi: z47
) : fq5<CloudAudioDenoiseRequest>() {
    /**
     * Only audio_filepath maps to branch 0; every other key takes the -1 branch.
     */
    private val options: jld = jld.j("audio_filepath")

    private val stringAdapter: fq5<String> = Helpers.adapter(
        moshi, String::class.java, "audioFilePath", "adapter(...)"
    )

    override fun a(reader: cr5): CloudAudioDenoiseRequest {
        reader.b()
        var audioFilePath: String? = null
        while (reader.f()) {
            when (reader.s(options)) {
                // A JSON null here and an absent key both end in a throw.
                0 -> audioFilePath = stringAdapter.a(reader) ?: throw zeb.l("audioFilePath",
                        "audio_filepath", reader)
                -1 -> {
                    reader.v()
                    reader.w()
                }
            }
        }
        reader.d()
        return CloudAudioDenoiseRequest(
            audioFilePath = audioFilePath ?: throw zeb.f("audioFilePath", "audio_filepath",
                    reader)
        )
    }

    override fun g(writer: wr5, value: CloudAudioDenoiseRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("audio_filepath")
        stringAdapter.g(writer, value.audioFilePath)
        writer.c()
    }

    /**
     * 46 is 21 prefix chars, 24 for the class name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CloudAudioDenoiseRequest").append(')')
    }
}
