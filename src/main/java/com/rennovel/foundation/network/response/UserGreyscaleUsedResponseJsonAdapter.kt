/*
 * Reads and writes UserGreyscaleUsedResponse as an object with one optional integer key,
 * video_export_limit_used_count, so JSON null maps to a null count. Unknown keys are skipped.
 * fromJson clears bit 0 of a mask when the key is read. With the key present it calls the plain
 * constructor; otherwise a cached synthetic constructor receives the mask and applies the declared
 * default.
 */
package com.rennovel.foundation.network.response

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class UserGreyscaleUsedResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserGreyscaleUsedResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("video_export_limit_used_count")

    /**
     * javaObjectType asks Moshi for the boxed Integer adapter, which accepts null, instead of the
     * primitive int one.
     */
    private val videoExportLimitUsedCountAdapter: JsonAdapter<Int? > = moshi.adapter(Int::class.javaObjectType, emptySet(), "videoExportLimitUsedCount")

    @Volatile
    private var constructorRef: Constructor<UserGreyscaleUsedResponse>? = null

    public override fun `fromJson`(reader: JsonReader): UserGreyscaleUsedResponse  {
        var videoExportLimitUsedCountParam: Int? = null
        reader.beginObject()
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    videoExportLimitUsedCountParam = videoExportLimitUsedCountAdapter.`fromJson`(reader)

                    // An explicit null also counts as read, so
                    // {"video_export_limit_used_count":null} takes the plain-constructor path with
                    // a null count.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()

        // A cleared bit means the value was read; otherwise the synthetic constructor applies the default.
        if (mask0 == 0xfffffffe.toInt()) {
            return UserGreyscaleUsedResponse(
                videoExportLimitUsedCount = videoExportLimitUsedCountParam
            )
        }
        // With {} as input, mask0 stays -1 and this path runs; the constructor is looked up once,
        // then reused from constructorRef.
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<UserGreyscaleUsedResponse> =
            this.constructorRef ?: UserGreyscaleUsedResponse::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            videoExportLimitUsedCountParam, mask0, null
        )
    }

    public override fun `toJson`(writer: JsonWriter, value: UserGreyscaleUsedResponse?)  {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video_export_limit_used_count")
        videoExportLimitUsedCountAdapter.`toJson`(writer, value.videoExportLimitUsedCount)
        writer.endObject()
    }

    public override fun toString(): String =
            StringBuilder(47).append("GeneratedJsonAdapter(UserGreyscaleUsedResponse)").toString()
}
