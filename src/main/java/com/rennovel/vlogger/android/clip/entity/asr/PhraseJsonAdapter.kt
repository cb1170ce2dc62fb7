/*
 * Converts Phrase to and from JSON using only text, pts, duration and the asr_punct key for
 * asrPunct. Keys may come in any order, and unknown ones are skipped. text, pts and duration are
 * required; a missing asr_punct leaves a mask bit set, so a reflective call to the defaults
 * constructor supplies the empty string. No other Phrase field is read or written, so decoding
 * always gives those fields their declared defaults.
 */
package com.rennovel.vlogger.android.clip.entity.asr

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.KeyframeSet

class PhraseJsonAdapter(moshi: Moshi) : JsonAdapter<Phrase>() {
    /**
     * The JSON name asr_punct maps to the asrPunct property; the order here fixes the indices
     * selectName returns.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "pts", "duration", "asr_punct")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "text")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "pts")

    @Volatile
    private var cachedConstructor: Constructor<Phrase>? = null

    override fun fromJson(reader: JsonReader): Phrase {
        // Only bit 3 (asrPunct) is ever cleared; bits 4 to 9 stay set, so the fields that are not
        // serialized always take their defaults.
        var constructorMask: Int = -1
        var text: String? = null
        // Nullable boxes let a missing required key be told apart from a real zero.
        var pts: Long? = null
        var duration: Long? = null
        var asrPunct: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                1 -> {
                    pts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pts", "pts", reader)
                }
                2 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                3 -> {
                    asrPunct = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asrPunct", "asr_punct", reader)
                    constructorMask = constructorMask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when asr_punct appeared; the direct call then leaves every later field to
        // Phrase's own defaults.
        if (constructorMask == 0xfffffff7.toInt()) {
            return Phrase(
                text = text ?: throw Util.missingProperty("text", "text", reader),
                pts = pts ?: throw Util.missingProperty("pts", "pts", reader),
                duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
                asrPunct = asrPunct as String,
            )
        } else {
            val localConstructor: Constructor<Phrase> = this.cachedConstructor ?: Phrase::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                KeyframeSet::class.java,
                Float::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.cachedConstructor = it
            }
            // Example: {"text":"hi","pts":100,"duration":40} leaves the mask at -1, so asrPunct
            // becomes "" and every later parameter takes its default.
            val arrayOfNulls: Array<Any?> = arrayOfNulls(12)
            arrayOfNulls[0] = text ?: throw Util.missingProperty("text", "text", reader)
            arrayOfNulls[1] = pts ?: throw Util.missingProperty("pts", "pts", reader)
            arrayOfNulls[2] = duration ?: throw Util.missingProperty("duration", "duration", reader)
            arrayOfNulls[3] = asrPunct
            // Placeholders for parameters whose mask bits are set; the constructor ignores them,
            // so activeWordProgress ends up 1f rather than this 0.0f, and animationInfo becomes a
            // new KeyframeSet.
            arrayOfNulls[4] = false
            arrayOfNulls[5] = false
            arrayOfNulls[6] = false
            arrayOfNulls[7] = null
            arrayOfNulls[8] = 0.0f
            arrayOfNulls[9] = false
            // Index 10 holds the mask and index 11 the DefaultConstructorMarker slot.
            arrayOfNulls[10] = constructorMask
            arrayOfNulls[11] = null
            return localConstructor.newInstance(*arrayOfNulls)
        }
    }

    /**
     * Writes asrPunct under asr_punct to match fromJson; the flags, animationInfo and
     * activeWordProgress are dropped, so a round trip resets them.
     */
    override fun toJson(writer: JsonWriter, value_: Phrase?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("text")
            this.stringAdapter.toJson(writer, value_.text)
            writer.name("pts")
            this.longAdapter.toJson(writer, value_.pts)
            writer.name("duration")
            this.longAdapter.toJson(writer, value_.duration)
            writer.name("asr_punct")
            this.stringAdapter.toJson(writer, value_.asrPunct)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // Capacity 28 equals the length of the text.
        return buildString(28) { append("GeneratedJsonAdapter(Phrase)") }
    }
}
