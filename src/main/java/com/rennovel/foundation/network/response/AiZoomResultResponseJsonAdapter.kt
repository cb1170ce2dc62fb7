/*
 * Reads and writes AiZoomResultResponse as a JSON object with the keys status and zooms; each
 * zooms element goes through the adapter Moshi supplies for AiZoomResult. Keys may arrive in any
 * order, and unknown keys are skipped. status must be present and non-null. A bitmask notes
 * whether zooms appeared, so the class default applies only when the key is missing.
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

class AiZoomResultResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AiZoomResultResponse>() {
    /**
     * Index 0 of this list is status and index 1 is zooms, matching the when branches below.
     */
    private val options: Options = Options.of("status", "zooms")
    private val adapter: JsonAdapter<AiZoomResultStatus> =
        moshi.adapter(AiZoomResultStatus::class.java, emptySet(), "status")
    /**
     * Elements are decoded by whatever adapter Moshi resolves for AiZoomResult, so element-level
     * missing or null fields throw from inside this list read.
     */
    private val nullableListOfAiZoomResultAdapter: JsonAdapter<List<AiZoomResult>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AiZoomResult::class.java
            ),
            emptySet(),
            "zooms"
        )

    /**
     * Defaults constructor handle, fetched by reflection on first need and then reused; Volatile
     * publishes it to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<AiZoomResultResponse>? = null

    override fun fromJson(reader: JsonReader): AiZoomResultResponse {
        reader.beginObject()
        // -1 sets every bit; clearing the bit with value 2 means zooms, the second parameter, was
        // supplied.
        var mask0 = -1
        var status: AiZoomResultStatus? = null
        var zooms: List<AiZoomResult>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name, skip it.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null status throws immediately; a second status key replaces the
                    // first.
                    status = adapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader
                    )
                }

                1 -> {
                    zooms = nullableListOfAiZoomResultAdapter.fromJson(reader)
                    // After this, mask0 is -3, so an explicit null for zooms is kept as null
                    // rather than defaulted.
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()

        // -3 takes the plain constructor path; a missing status throws here just as on the other
        // path.
        if (mask0 == -3) {
            return AiZoomResultResponse(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                zooms = zooms
            )
        } else {
            // Reached when zooms was absent: with mask -1, the defaults constructor fills zooms
            // with emptyList().
            val constructor: Constructor<AiZoomResultResponse> =
                constructorRef ?: AiZoomResultResponse::class.java.getDeclaredConstructor(
                    AiZoomResultStatus::class.java,
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            return constructor.newInstance(
                status ?: throw Util.missingProperty("status", "status", reader),
                zooms,
                mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AiZoomResultResponse?
    ) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("status")
        adapter.toJson(writer, value_.status)
        writer.name("zooms")
        nullableListOfAiZoomResultAdapter.toJson(writer, value_.zooms)


        writer.endObject()
    }

    /**
     * Generates a string representation of the [JsonAdapter].
     *
     * @return The string representation.
     */
    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(AiZoomResultResponse)") }
}
