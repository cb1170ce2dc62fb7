/*
 * Converts DevicePerformanceListResponse to and from a JSON object with Moshi. fromJson matches
 * keys through options, reads each value with a typed adapter, and records in mask0 which of the
 * two hover_teleprompter keys arrived. After the object ends, it calls the constructor directly
 * when both arrived; otherwise it uses the cached synthetic defaults constructor. toJson writes
 * all five keys in a fixed order with the same adapters.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DevicePerformanceListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DevicePerformanceListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("platform", "allow_list", "block_list",
      "hover_teleprompter_default_model_allow_list",
      "hover_teleprompter_default_model_block_list")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      emptySet(),
      "platform")

  /**
   * allow_list and the hover allow list share this adapter, and both block lists share the next
   * one, though all four decode the same Map type.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(
      Types.newParameterizedType(MutableMap::class.java, String::class.java,
      Any::class.java),
      emptySet(),
      "allowList")

  private val nullableMapOfStringAnyAdapter1: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(
      Types.newParameterizedType(MutableMap::class.java, String::class.java,
      Any::class.java),
      emptySet(),
      "blockList")

  @Volatile
  private var constructorRef: Constructor<DevicePerformanceListResponse>? = null

  override fun fromJson(reader: JsonReader): DevicePerformanceListResponse {
    var platform: String? = null
    var allowList: Map<String, Any>? = null
    var blockList: Map<String, Any>? = null
    var hoverTeleprompterDefaultModelAllowList: Map<String, Any>? = null
    var hoverTeleprompterDefaultModelBlockList: Map<String, Any>? = null
    // Starts with all bits set; reading a hover key clears bit 3 or bit 4, and a bit left set
    // tells the synthetic constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A platform or allow_list key that is present but null fails here with unexpectedNull;
        // one that is absent fails after the loop with missingProperty.
        0 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)

        1 -> allowList = nullableMapOfStringAnyAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("allowList", "allow_list", reader)

        2 -> blockList = nullableMapOfStringAnyAdapter1.fromJson(reader)
        3 -> {
          hoverTeleprompterDefaultModelAllowList = nullableMapOfStringAnyAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("hoverTeleprompterDefaultModelAllowList",
              "hover_teleprompter_default_model_allow_list", reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        // Unlike the hover allow list, this key accepts an explicit null, which still clears bit
        // 4, so the property becomes null instead of its default.
        4 -> {
          hoverTeleprompterDefaultModelBlockList =
              nullableMapOfStringAnyAdapter1.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe7 is -1 with bits 3 and 4 cleared, so this runs only when both hover keys were
    // read; bit 3 is cleared only after a non-null read, so the cast below holds.
    if (mask0 == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DevicePerformanceListResponse(
          platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
          allowList = allowList ?: throw Util.missingProperty("allowList", "allow_list", reader),
          blockList = blockList,
          hoverTeleprompterDefaultModelAllowList =
          hoverTeleprompterDefaultModelAllowList as Map<String, Any>,
          hoverTeleprompterDefaultModelBlockList = hoverTeleprompterDefaultModelBlockList)
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes Kotlin DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: DevicePerformanceListResponse::class.java.getDeclaredConstructor(String::class.java, Map::class.java, Map::class.java, Map::class.java, Map::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: JSON with only platform and allow_list leaves mask0 at -1, so both hover
      // parameters take their declared defaults.
      return localConstructor.newInstance(
          platform ?: throw Util.missingProperty("platform", "platform", reader),
          allowList ?: throw Util.missingProperty("allowList", "allow_list", reader),
          blockList,
          hoverTeleprompterDefaultModelAllowList,
          hoverTeleprompterDefaultModelBlockList,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DevicePerformanceListResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("allow_list")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.allowList as Map<String, Any>)
    writer.name("block_list")
    nullableMapOfStringAnyAdapter1.toJson(writer, value_.blockList as Map<String, Any>?)
    writer.name("hover_teleprompter_default_model_allow_list")
    nullableMapOfStringAnyAdapter.toJson(writer,
        value_.hoverTeleprompterDefaultModelAllowList as Map<String, Any>)
    writer.name("hover_teleprompter_default_model_block_list")
    nullableMapOfStringAnyAdapter1.toJson(writer,
        value_.hoverTeleprompterDefaultModelBlockList as Map<String, Any>?)
    writer.endObject()
  }

  /**
   * Capacity 51 is the exact built length: 21 + 29 + 1 characters.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("DevicePerformanceListResponse").append(')') }
}
