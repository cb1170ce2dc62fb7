/*
 * Reads and writes AiHighlightResultResponse as a JSON object with the keys status and data, using
 * value adapters fetched from Moshi once at construction. Keys may arrive in any order, and
 * unknown keys are skipped. status is required and may not be null. For data, a bitmask records
 * whether the key appeared, so the class default applies only when the key is absent.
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

class AiHighlightResultResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AiHighlightResultResponse>() {
    /**
     * selectName returns an index into this list, so 0 selects status and 1 selects data;
     * reordering the names means renumbering the when branches.
     */
    private val options: Options = Options.of("status", "data")
    private val adapter: JsonAdapter<AiHighlightResultStatus> =
        moshi.adapter(AiHighlightResultStatus::class.java, emptySet(), "status")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ),
            emptySet(),
            "data"
        )

    /**
     * Reflective handle to the Kotlin defaults constructor, looked up on the first object that
     * lacks data and reused afterwards; Volatile makes the stored reference visible across
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<AiHighlightResultResponse>? = null

    override fun fromJson(reader: JsonReader): AiHighlightResultResponse {
        reader.beginObject()
        // Every bit is set, meaning every defaultable parameter still takes its default; the bit
        // with value 2 stands for data, the second constructor parameter.
        var mask0 = -1
        var status: AiHighlightResultStatus? = null
        var data: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name, skip it.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for status throws instead of being stored, and a repeated status
                    // key overwrites the earlier value.
                    status = adapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader
                    )
                }

                1 -> {
                    data = nullableListOfStringAdapter.fromJson(reader)
                    // Clears the data bit: -1 and the inverse of 2 gives -3, which marks data as
                    // supplied even when its JSON value was null.
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()

        // -3 means data was present, so the plain constructor takes it as read; a missing status
        // still throws at this point.
        if (mask0 == -3) {
            return AiHighlightResultResponse(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                data = data
            )
        } else {
            // Reached when data was absent: the mask stays -1, and the defaults constructor
            // substitutes emptyList() for the unused null.
            val constructor: Constructor<AiHighlightResultResponse> =
                constructorRef ?: AiHighlightResultResponse::class.java.getDeclaredConstructor(
                    AiHighlightResultStatus::class.java,
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            return constructor.newInstance(
                status ?: throw Util.missingProperty("status", "status", reader),
                data,
                mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AiHighlightResultResponse?
    ) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("status")
        adapter.toJson(writer, value_.status)
        writer.name("data")
        nullableListOfStringAdapter.toJson(writer, value_.data)


        writer.endObject()
    }

    /**
     * Generates a string representation of the [JsonAdapter].
     *
     * @return The string representation.
     */
    override fun toString(): String = buildString(47) { append("GeneratedJsonAdapter(AiHighlightResultResponse)") }
}
