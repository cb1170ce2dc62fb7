/*
 * Reads and writes a ScriptViewType as a JSON object holding the required mode plus the inherited
 * event fields, under snake_case keys. fromJson gathers each key into a local variable, constructs
 * the object from mode, and only then assigns the inherited fields that the input supplied. toJson
 * emits every key in the order of options. No state is kept between calls beyond the delegate
 * adapters.
 */
package com.rennovel.teleprompter.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ScriptViewTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScriptViewType>() {
  /**
   * The position of each name here is the branch number matched in fromJson, so the list and the
   * when must be kept in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mode", "channel",
      "country_name", "current_page", "device_id", "group_name", "id", "platform", "timestamp",
      "type", "uid", "user_tags", "user_type", "version")

  /**
   * A non-null String adapter shared by mode, id, platform, timestamp, type and version.
   */
  private val modeAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      emptySet(),
      "mode")

  /**
   * A nullable String adapter shared by channel, country_name, current_page, device_id, group_name
   * and uid.
   */
  private val channelAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java,
      emptySet(),
      "channel")

  private val userTagsAdapter: JsonAdapter<Set<String>?> =
      moshi.adapter(
      Types.newParameterizedType(Set::class.java, String::class.java),
      emptySet(),
      "userTags")

  private val userTypeAdapter: JsonAdapter<UserType?> = moshi.adapter(
      UserType::class.java,
      emptySet(),
      "userType")

  public override fun toString(): String = "GeneratedJsonAdapter(ScriptViewType)"

  /**
   * Each nullable field has a *Set flag, so an explicit JSON null is applied while a missing key
   * is not; non-null fields reject a JSON null at once through unexpectedNull. When a key repeats,
   * the last value read is the one kept.
   */
  public override fun fromJson(reader: JsonReader): ScriptViewType {
    var mode: String? = null
    var channel: String? = null
    var channelSet: Boolean = false
    var country_name: String? = null
    var country_nameSet: Boolean = false
    var current_page: String? = null
    var current_pageSet: Boolean = false
    var device_id: String? = null
    var device_idSet: Boolean = false
    var group_name: String? = null
    var group_nameSet: Boolean = false
    var id: String? = null
    var platform: String? = null
    var timestamp: String? = null
    var type: String? = null
    var uid: String? = null
    var uidSet: Boolean = false
    var userTags: Set<String>? = null
    var userTagsSet: Boolean = false
    var userType: UserType? = null
    var userTypeSet: Boolean = false
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A mode that is present but null fails here, while an absent mode fails later through
        // missingProperty, so the two cases raise different errors.
        0 -> mode = modeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
        1 -> {
          channel = channelAdapter.fromJson(reader)
          channelSet = true
        }
        2 -> {
          country_name = channelAdapter.fromJson(reader)
          country_nameSet = true
        }
        3 -> {
          current_page = channelAdapter.fromJson(reader)
          current_pageSet = true
        }
        4 -> {
          device_id = channelAdapter.fromJson(reader)
          device_idSet = true
        }
        5 -> {
          group_name = channelAdapter.fromJson(reader)
          group_nameSet = true
        }
        6 -> id = modeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        7 -> platform = modeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
        8 -> timestamp = modeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
        9 -> type = modeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        10 -> {
          uid = channelAdapter.fromJson(reader)
          uidSet = true
        }
        11 -> {
          userTags = userTagsAdapter.fromJson(reader)
          userTagsSet = true
        }
        12 -> {
          userType = userTypeAdapter.fromJson(reader)
          userTypeSet = true
        }
        13 -> version = modeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
        -1 -> {
          // Unknown names come back as -1, and skipping both the name and the value keeps the
          // reader aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // mode has no default, so its absence ends the parse with missingProperty, and this happens
    // only after the whole object has been consumed.
    val result: ScriptViewType = ScriptViewType(
        mode = mode ?: throw Util.missingProperty("mode", "mode", reader)
    )

    if (channelSet) {
      result.channel = channel
    }

    if (country_nameSet) {
      result.countryName = country_name
    }

    if (current_pageSet) {
      result.currentPage = current_page
    }

    if (device_idSet) {
      result.deviceId = device_id
    }

    if (group_nameSet) {
      result.groupName = group_name
    }
        
    // An absent key keeps whatever id the newly built object already carries.
    result.id = id ?: result.id

    result.platform = platform ?: result.platform

    result.timestamp = timestamp ?: result.timestamp

    result.type = type ?: result.type

    if (uidSet) {
      result.uid = uid
    }

    // Example: {"mode":"a","user_tags":null} sets userTagsSet, so userTags becomes null, while
    // {"mode":"a"} leaves userTags untouched.
    if (userTagsSet) {
      result.userTags = userTags
    }

    if (userTypeSet) {
      result.userType = userType
    }

    result.version = version ?: result.version

    return result
  }

  /**
   * Throws on a null value; otherwise writes all fourteen names and passes nullable values
   * unchanged to their adapters.
   */
  public override fun toJson(writer: JsonWriter, value: ScriptViewType?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("mode")
    modeAdapter.toJson(writer, value.mode)

    writer.name("channel")
    channelAdapter.toJson(writer, value.channel)

    writer.name("country_name")
    channelAdapter.toJson(writer, value.countryName)

    writer.name("current_page")
    channelAdapter.toJson(writer, value.currentPage)

    writer.name("device_id")
    channelAdapter.toJson(writer, value.deviceId)

    writer.name("group_name")
    channelAdapter.toJson(writer, value.groupName)

    writer.name("id")
    modeAdapter.toJson(writer, value.id)

    writer.name("platform")
    modeAdapter.toJson(writer, value.platform)

    writer.name("timestamp")
    modeAdapter.toJson(writer, value.timestamp)

    writer.name("type")
    modeAdapter.toJson(writer, value.type)

    writer.name("uid")
    channelAdapter.toJson(writer, value.uid)

    writer.name("user_tags")
    userTagsAdapter.toJson(writer, value.userTags)

    writer.name("user_type")
    userTypeAdapter.toJson(writer, value.userType)

    writer.name("version")
    modeAdapter.toJson(writer, value.version)

    writer.endObject()
  }
}
