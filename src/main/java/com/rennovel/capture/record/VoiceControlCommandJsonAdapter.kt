/*
 * Converts a VoiceControlCommand to and from a JSON object with Moshi, mapping six string lists
 * and six int thresholds to snake_case keys such as start_command and start_threshold. fromJson
 * reads the keys in any order into locals and records in a bit mask which ones it has seen. When
 * all twelve arrived it calls the full constructor directly. Otherwise it hands the mask to the
 * Kotlin default-argument constructor, which is found once by reflection and then cached. toJson
 * always writes all twelve keys, so its output reads back through the direct path.
 */
package com.rennovel.capture.record

import com.rennovel.capture.record.VoiceControlCommand
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class VoiceControlCommandJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VoiceControlCommand>() {
    /**
     * Index order here is the contract for fromJson: selectName returns the position of the
     * matched key, that index picks the when branch, and bit n of the mask belongs to index n.
     * Reordering or inserting a name must move all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "start_command",
        "finish_command",
        "pause_command",
        "recapture_command",
        "previous_command",
        "next_command",
        "start_threshold",
        "finish_threshold",
        "pause_threshold",
        "recapture_threshold",
        "previous_threshold",
        "next_threshold"
    )

    /**
     * One adapter serves all six list properties; it is requested under the first property's name
     * only, while the errors thrown in fromJson name each property themselves.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "startCommandList"
    )

    /**
     * Requested for the primitive int type and shared by all six thresholds.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "startThreshold"
    )

    @Volatile
    private var constructorRef: Constructor<VoiceControlCommand>? = null

    override fun fromJson(reader: JsonReader): VoiceControlCommand {
        var startCommandList: List<String>? = null
        var finishCommandList: List<String>? = null
        var pauseCommandList: List<String>? = null
        var recaptureCommandList: List<String>? = null
        var previousCommandList: List<String>? = null
        var nextCommandList: List<String>? = null
        // Zero is only a placeholder: a threshold that never appears in the JSON keeps its mask
        // bit set, so the constructor's own default replaces this value.
        var startThreshold = 0
        var finishThreshold = 0
        var pauseThreshold = 0
        var recaptureThreshold = 0
        var previousThreshold = 0
        var nextThreshold = 0
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in options; the name and its whole value, nested arrays or
            // objects included, are skipped, so unknown keys are tolerated.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for a list is rejected with an error naming both the Kotlin
                    // property and the JSON key. If the key appears twice, the later value wins,
                    // and clearing the bit again changes nothing.
                    startCommandList = stringListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "startCommandList",
                            "start_command",
                            reader
                        )
                    // Clears bit 0; after start_command alone the mask is -1 with bit 0 off, which
                    // is -2.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    finishCommandList = stringListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "finishCommandList",
                            "finish_command",
                            reader
                        )
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    pauseCommandList = stringListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "pauseCommandList",
                            "pause_command",
                            reader
                        )
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    recaptureCommandList = stringListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "recaptureCommandList",
                            "recapture_command",
                            reader
                        )
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    previousCommandList = stringListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "previousCommandList",
                            "previous_command",
                            reader
                        )
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    nextCommandList = stringListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "nextCommandList",
                            "next_command",
                            reader
                        )
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    startThreshold = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "startThreshold",
                            "start_threshold",
                            reader
                        )
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    finishThreshold = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "finishThreshold",
                            "finish_threshold",
                            reader
                        )
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    pauseThreshold = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "pauseThreshold",
                            "pause_threshold",
                            reader
                        )
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    recaptureThreshold = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "recaptureThreshold",
                            "recapture_threshold",
                            reader
                        )
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    previousThreshold = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "previousThreshold",
                            "previous_threshold",
                            reader
                        )
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    nextThreshold = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "nextThreshold",
                            "next_threshold",
                            reader
                        )
                    mask0 = mask0 and 0x800.inv()
                }
            }
        }
        reader.endObject()
        // Clearing the twelve low bits of -1 gives -4096, not 0xFFF. If, say, next_threshold was
        // absent, bit 11 stays set and the mask is -2048, so the else branch runs.
        return if (mask0 == -4096) {
            // Reached only when every key was read, and each list read has already thrown on null,
            // so no list here is null.
            VoiceControlCommand(
                startCommandList = startCommandList as MutableList<String>,
                finishCommandList = finishCommandList as MutableList<String>,
                pauseCommandList = pauseCommandList as MutableList<String>,
                recaptureCommandList = recaptureCommandList as MutableList<String>,
                previousCommandList = previousCommandList as MutableList<String>,
                nextCommandList = nextCommandList as MutableList<String>,
                startThreshold = startThreshold,
                finishThreshold = finishThreshold,
                pauseThreshold = pauseThreshold,
                recaptureThreshold = recaptureThreshold,
                previousThreshold = previousThreshold,
                nextThreshold = nextThreshold
            )
        } else {
            // Missing properties: let the defaults constructor fill them in.
            val constructor = this.constructorRef
                ?: VoiceControlCommand::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments are the twelve values, then the mask, whose set bits make the
            // constructor use the declared default for that parameter and ignore the placeholder
            // passed, then null for the marker parameter.
            constructor.newInstance(
                startCommandList,
                finishCommandList,
                pauseCommandList,
                recaptureCommandList,
                previousCommandList,
                nextCommandList,
                startThreshold,
                finishThreshold,
                pauseThreshold,
                recaptureThreshold,
                previousThreshold,
                nextThreshold,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VoiceControlCommand?) {
        // A null value is refused instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same names and in the same order as options, and none is ever
        // omitted, so fromJson on this output always ends with the mask at -4096.
        writer.beginObject()
        writer.name("start_command")
        stringListAdapter.toJson(writer, value_.startCommandList)
        writer.name("finish_command")
        stringListAdapter.toJson(writer, value_.finishCommandList)
        writer.name("pause_command")
        stringListAdapter.toJson(writer, value_.pauseCommandList)
        writer.name("recapture_command")
        stringListAdapter.toJson(writer, value_.recaptureCommandList)
        writer.name("previous_command")
        stringListAdapter.toJson(writer, value_.previousCommandList)
        writer.name("next_command")
        stringListAdapter.toJson(writer, value_.nextCommandList)
        writer.name("start_threshold")
        intAdapter.toJson(writer, value_.startThreshold)
        writer.name("finish_threshold")
        intAdapter.toJson(writer, value_.finishThreshold)
        writer.name("pause_threshold")
        intAdapter.toJson(writer, value_.pauseThreshold)
        writer.name("recapture_threshold")
        intAdapter.toJson(writer, value_.recaptureThreshold)
        writer.name("previous_threshold")
        intAdapter.toJson(writer, value_.previousThreshold)
        writer.name("next_threshold")
        intAdapter.toJson(writer, value_.nextThreshold)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VoiceControlCommand)"
    }
}
