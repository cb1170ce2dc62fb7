/*
 * Converts Highlight to and from a JSON object with the keys highlightedPhrases and
 * autoHighlightedPhrases, both handled by one List<Long> adapter. fromJson tracks in mask0 which
 * keys appeared. When either key is missing, it falls back to Kotlin's default-argument
 * constructor, cached in constructorRef, so an absent list becomes empty.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class HighlightJsonAdapter(moshi: Moshi) : JsonAdapter<Highlight>() {
  public val options: JsonReader.Options =
      JsonReader.Options.of("highlightedPhrases", "autoHighlightedPhrases")
  public val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(
      Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(),
      "highlightedPhrases")
  @Volatile
  public var constructorRef: Constructor<Highlight>? = null
  public override fun fromJson(
    reader: JsonReader,
  ): Highlight {
    var highlightedPhrases_: List<Long>? = null
    var autoHighlightedPhrases_: List<Long>? = null
    // Bit 0 clears when highlightedPhrases is read and bit 1 when autoHighlightedPhrases is read.
    // A JSON null for either list throws instead of clearing its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          highlightedPhrases_ = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("highlightedPhrases",
              "highlightedPhrases", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          autoHighlightedPhrases_ = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoHighlightedPhrases",
              "autoHighlightedPhrases", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 and 1 cleared is -4. Both lists are then present, so the direct call and its
    // casts need no defaults.
    if (mask0 == -4) {
      @Suppress("UNCHECKED_CAST")
      return Highlight(
        highlightedPhrases = highlightedPhrases_ as List<Long>,
        autoHighlightedPhrases = autoHighlightedPhrases_ as List<Long>
      )
    } else {
      // For example, if only highlightedPhrases is present, mask0 is -2. Bit 1 stays set, so the
      // constructor substitutes emptyList() for autoHighlightedPhrases and ignores the null passed
      // for it.
      val localConstructor: Constructor<Highlight> = this.constructorRef ?: Highlight::class.java.getDeclaredConstructor(List::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      @Suppress("UNCHECKED_CAST") return localConstructor.newInstance(
          highlightedPhrases_, autoHighlightedPhrases_, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Highlight?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("highlightedPhrases")
    listOfLongAdapter.toJson(writer, value_.highlightedPhrases)
    writer.name("autoHighlightedPhrases")
    listOfLongAdapter.toJson(writer, value_.autoHighlightedPhrases)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(Highlight)"
}
