/*
 * Converts EnterBackgroundEvent to and from a JSON object with keys uid, device_id, version,
 * timestamp, platform and type. fromJson records in a bit mask which keys were seen. When all six
 * appeared, it builds the event through the plain constructor. Otherwise it uses the
 * default-argument constructor, found once by reflection and cached, so absent keys take the class
 * defaults. toJson always writes all six keys in that order.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class EnterBackgroundEventJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EnterBackgroundEvent>() {
  /**
   * The position of each key is the index that selectName returns and also the mask bit cleared in
   * fromJson, so reordering keys affects both.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("uid", "device_id", "version", "timestamp", "platform", "type")

  /**
   * Only uid may be JSON null; no null check follows its read.
   */
  private val uidAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java,
      emptySet(),
      "uid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      emptySet(),
      "deviceId")

  /**
   * Cached after the first reflective lookup. Volatile makes a stored constructor visible to other
   * threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<EnterBackgroundEvent>? = null

  override fun fromJson(reader: JsonReader): EnterBackgroundEvent {
    var uid: String? = null
    var deviceId: String? = null
    var version: String? = null
    var timestamp: String? = null
    var platform: String? = null
    var type: String? = null
    // Starts with all bits set. Reading key n clears bit n, so a low bit that is still set means
    // that parameter was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          uid = uidAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0001.inv()
        }
        1 -> {
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "deviceId", "device_id", reader)
          mask0 = mask0 and 0x0000_0002.inv()
        }
        2 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "version", "version", reader)
          mask0 = mask0 and 0x0000_0004.inv()
        }
        3 -> {
          timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "timestamp", "timestamp", reader)
          mask0 = mask0 and 0x0000_0008.inv()
        }
        4 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "platform", "platform", reader)
          mask0 = mask0 and 0x0000_0010.inv()
        }
        5 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
              "type", reader)
          mask0 = mask0 and 0x0000_0020.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All six fields were present, so the primary constructor can be used directly
    return if (mask0 == -64) {
      EnterBackgroundEvent(
          uid = uid,
          deviceId = deviceId as String,
          version = version as String,
          timestamp = timestamp as String,
          platform = platform as String,
          type = type as String
      )
    } else {
      // The trailing Int and marker parameters select the constructor that, for each set bit in
      // the mask, ignores the value passed and uses the default, e.g. the current timestamp.
      val localConstructor = constructorRef ?: EnterBackgroundEvent::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it }
      localConstructor.newInstance(
          uid,
          deviceId,
          version,
          timestamp,
          platform,
          type,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: EnterBackgroundEvent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    uidAdapter.toJson(writer, value.uid)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("EnterBackgroundEvent").append(')') }
}
