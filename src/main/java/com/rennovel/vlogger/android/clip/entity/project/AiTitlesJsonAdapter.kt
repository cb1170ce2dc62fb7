/*
 * Reads and writes AiTitles as a JSON object with the keys currentTitleIndex and titles. fromJson
 * records in mask0 whether currentTitleIndex was read. If so, it calls the constructor directly.
 * Otherwise it calls the Kotlin synthetic defaults constructor through reflection, so the index
 * takes its declared default. titles is required in both paths.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiTitlesJsonAdapter(moshi: Moshi) : JsonAdapter<AiTitles>() {
    private val options: JsonReader.Options = JsonReader.Options.of("currentTitleIndex", "titles")

    private val currentTitleIndexAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "currentTitleIndex")

    /**
     * Built from a parameterized List<String> type, so Moshi supplies a list adapter that reads
     * each element as a string.
     */
    private val titlesAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "titles")

    @Volatile
    private var cachedConstructor: Constructor<AiTitles>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("AiTitles").append(')') }

    override fun fromJson(reader: JsonReader): AiTitles {
        var currentTitleIndex: Int = 0
        var titles: List<String>? = null
        // All bits start set, and only bit 0, for currentTitleIndex, is ever cleared, since titles
        // has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    currentTitleIndex = currentTitleIndexAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("currentTitleIndex", "currentTitleIndex",
                        reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> titles = titlesAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("titles", "titles", reader)
            }
        }
        reader.endObject()
        // 0xFFFFFFFE is -1 with bit 0 cleared, so this is true only when currentTitleIndex
        // appeared. Example: {"titles":["a"]} leaves mask0 at -1, so the reflective branch runs
        // and the index becomes 0.
        return if (mask0 == 0xFFFFFFFE.toInt()) {
            AiTitles(
                currentTitleIndex = currentTitleIndex,
                titles = titles ?: throw Util.missingProperty("titles", "titles", reader)
            )
        } else {
            // Looked up once and cached; the parameter types are the two fields, the Int mask and
            // the marker class.
            val localConstructor: Constructor<AiTitles> = this.cachedConstructor ?:
            AiTitles::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.cachedConstructor = it
            }
            localConstructor.newInstance(
                currentTitleIndex,
                titles ?: throw Util.missingProperty("titles", "titles", reader),
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    /**
     * Always writes both keys, including an index equal to its default.
     */
    override fun toJson(writer: JsonWriter, value: AiTitles?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentTitleIndex")
        currentTitleIndexAdapter.toJson(writer, value.currentTitleIndex)
        writer.name("titles")
        titlesAdapter.toJson(writer, value.titles)
        writer.endObject()
    }
}
