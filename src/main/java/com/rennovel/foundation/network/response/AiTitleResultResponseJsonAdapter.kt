/*
 * Reads and writes AiTitleResultResponse as a JSON object with the keys status and titles,
 * delegating each value to an adapter obtained from Moshi when the adapter is built. Keys may
 * arrive in any order, and unknown keys are skipped. A missing or null status throws. For titles,
 * presence is tracked in a bitmask so that only an absent key falls back to the class default.
 */
package com.rennovel.foundation.network.response

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AiTitleResultResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AiTitleResultResponse>() {
    /**
     * The branch numbers in fromJson are positions in this list: 0 for status, 1 for titles.
     */
    private val options: Options = Options.of("status", "titles")
    private val adapter: JsonAdapter<AiTitleResultStatus> =
        moshi.adapter(AiTitleResultStatus::class.java, emptySet(), "status")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ),
            emptySet(),
            "titles"
        )

    /**
     * Cached after the first reflective lookup of the Kotlin defaults constructor; Volatile lets
     * other threads see the stored handle.
     */
    @Volatile
    private var constructorRef: Constructor<AiTitleResultResponse>? = null

    override fun fromJson(reader: JsonReader): AiTitleResultResponse {
        reader.beginObject()
        // Starts with all bits set; the bit with value 2 belongs to titles, the second constructor
        // parameter, and a set bit means use the default.
        var mask0 = -1
        var status: AiTitleResultStatus? = null
        var titles: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name, skip it.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for status is rejected here, while a later duplicate
                    // key simply replaces the earlier value.
                    status = adapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader
                    )
                }

                1 -> {
                    titles = nullableListOfStringAdapter.fromJson(reader)
                    // Turns -1 into -3, which records that titles was present even if its value
                    // was JSON null, so null then reaches the object unchanged.
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()

        // With titles supplied, the ordinary constructor is enough; status is checked for absence
        // only after the whole object is read.
        if (mask0 == -3) {
            return AiTitleResultResponse(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                titles = titles
            )
        } else {
            // Used when titles never appeared: mask -1 tells the defaults constructor to replace
            // the null argument with emptyList().
            val constructor: Constructor<AiTitleResultResponse> =
                constructorRef ?: AiTitleResultResponse::class.java.getDeclaredConstructor(
                    AiTitleResultStatus::class.java,
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            return constructor.newInstance(
                status ?: throw Util.missingProperty("status", "status", reader),
                titles,
                mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AiTitleResultResponse?
    ) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("status")
        adapter.toJson(writer, value_.status)
        writer.name("titles")
        nullableListOfStringAdapter.toJson(writer, value_.titles)


        writer.endObject()
    }

    /**
     * Generates a string representation of the [JsonAdapter].
     *
     * @return The string representation.
     */
    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(AiTitleResultResponse)") }
}
