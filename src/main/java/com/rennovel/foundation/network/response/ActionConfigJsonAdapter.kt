/*
 * Converts ActionConfig to and from JSON, with encodedContent carried under the key web_content.
 * Both properties are optional, so fromJson records in a bit mask which keys it saw. If both
 * appeared it calls the primary constructor. Otherwise it calls, through reflection, the
 * constructor that takes the mask and fills each unset parameter with its declared default. That
 * reflected constructor is looked up once and cached in constructorRef.
 */
package com.rennovel.foundation.network.response

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class ActionConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActionConfig>() {
  private val options: Options = Options.of("web_content", "received_type")

  private val encodedContentAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "encodedContent")

  private val receivedTypeAdapter: JsonAdapter<PromotionReceivedType?> =
      moshi.adapter<PromotionReceivedType?>(PromotionReceivedType::class.java, emptySet(),
      "receivedType")

  /**
   * Volatile makes a constructor cached by one thread visible to others; if two threads race, each
   * may look it up, which only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ActionConfig>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ActionConfig").append(')')
  }

  override fun fromJson(reader: JsonReader): ActionConfig {
    var encodedContent: String? = null
    var receivedType: PromotionReceivedType? = null
    // All bits start set. Bit 0 is cleared when web_content is read and bit 1 when received_type
    // is read. Example: if only received_type is present, -1 and ~2 gives -3, leaving bit 0 set so
    // encodedContent takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          encodedContent = encodedContentAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          receivedType = receivedTypeAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // ~3 equals -4, the value after both keys were read, so no default is needed.
    if (mask0 == 3.inv()) {
      return ActionConfig(
          encodedContent = encodedContent,
          receivedType = receivedType
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?:
          ActionConfig::class.java.getDeclaredConstructor(String::class.java,
          PromotionReceivedType::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The trailing null fills the marker parameter that picks out this constructor.
      return localConstructor.newInstance(
          encodedContent,
          receivedType,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ActionConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("web_content")
    encodedContentAdapter.toJson(writer, value.encodedContent)
    writer.name("received_type")
    receivedTypeAdapter.toJson(writer, value.receivedType)
    writer.endObject()
  }
}
