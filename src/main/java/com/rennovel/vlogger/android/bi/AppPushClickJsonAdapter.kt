/*
 * Reads and writes AppPushClick as a JSON object with Moshi. fromJson collects each known key into
 * a local, chosen by its index in options, and skips unknown keys. It then builds the object from
 * data, the only constructor argument, and applies the inherited event properties inside apply,
 * keeping the object's own values for keys that never appeared. toJson writes data followed by
 * every inherited property, in the same order as options.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class AppPushClickJsonAdapter(moshi: Moshi) : JsonAdapter<AppPushClick>() {
  /**
   * Names are matched by position: index 0 is data and the others follow the when branches in
   * fromJson, so the list and the branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "channel", "country_name",
      "current_page", "device_id", "group_name", "id", "platform", "timestamp", "type", "uid",
      "user_tags", "user_type", "version")

  /**
   * With Any as the value type, Moshi's object adapter decides each value's Kotlin type; JSON
   * numbers, for instance, come back as Double.
   */
  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "data")

  /**
   * Same lookup as stringAdapter below; its nullable type lets fromJson keep a null result.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "channel")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val setOfStringAdapter: JsonAdapter<Set<String>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
      "userTags")

  private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java,
      emptySet(), "userType")

  override fun fromJson(reader: JsonReader): AppPushClick {
    var data_: Map<String, Any>? = null
    var channel: String? = null
    // The *_set flags record that a nullable key appeared, so an explicit JSON null still
    // overwrites the property while an absent key leaves it alone.
    var channel_set = false
    var country_name: String? = null
    var countryName_set = false
    var current_page: String? = null
    var currentPage_set = false
    var device_id: String? = null
    var deviceId_set = false
    var group_name: String? = null
    var groupName_set = false
    var id: String? = null
    var platform: String? = null
    var timestamp: String? = null
    var type: String? = null
    var uid: String? = null
    var uid_set = false
    var user_tags: Set<String>? = null
    var userTags_set = false
    var user_type: UserType? = null
    var userType_set = false
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // data must be a non-null object: an explicit null throws here, and a missing key throws
          // missingProperty after the loop.
          data_ = mapOfStringAnyAdapter.fromJson(reader) ?: throw unexpectedNull("data_", "data",
              reader)
        }
        1 -> {
          channel = nullableStringAdapter.fromJson(reader)
          channel_set = true
        }
        2 -> {
          country_name = nullableStringAdapter.fromJson(reader)
          countryName_set = true
        }
        3 -> {
          current_page = nullableStringAdapter.fromJson(reader)
          currentPage_set = true
        }
        4 -> {
          device_id = nullableStringAdapter.fromJson(reader)
          deviceId_set = true
        }
        5 -> {
          group_name = nullableStringAdapter.fromJson(reader)
          groupName_set = true
        }
        6 -> {
          // A JSON null for id is rejected even though the key is optional; when the key is
          // absent, the object's own id is kept.
          id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        }
        7 -> {
          platform = stringAdapter.fromJson(reader) ?: throw unexpectedNull("platform", "platform",
              reader)
        }
        8 -> {
          timestamp = stringAdapter.fromJson(reader) ?: throw unexpectedNull("timestamp",
              "timestamp", reader)
        }
        9 -> {
          type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        }
        10 -> {
          uid = nullableStringAdapter.fromJson(reader)
          uid_set = true
        }
        11 -> {
          user_tags = setOfStringAdapter.fromJson(reader)
          userTags_set = true
        }
        12 -> {
          user_type = userTypeAdapter.fromJson(reader)
          userType_set = true
        }
        13 -> {
          version = stringAdapter.fromJson(reader) ?: throw unexpectedNull("version", "version",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // data is the only constructor argument; everything else is assigned in apply once the object
    // exists.
    return AppPushClick(
        data = data_ ?: throw missingProperty("data_", "data", reader)
    ).apply {
      // Inside apply, this is the new object, but the bare names channel, country_name and the
      // rest still refer to the locals of fromJson, because a local variable takes precedence over
      // a member of the implicit receiver.
      if (channel_set) {
        this.channel = channel
      }
      if (countryName_set) {
        this.countryName = country_name
      }
      if (currentPage_set) {
        this.currentPage = current_page
      }
      if (deviceId_set) {
        this.deviceId = device_id
      }
      if (groupName_set) {
        this.groupName = group_name
      }
      // For non-null properties the local is null only when the key was absent, so the elvis keeps
      // the value the object was built with.
      this.id = id ?: this.id
      this.platform = platform ?: this.platform
      this.timestamp = timestamp ?: this.timestamp
      this.type = type ?: this.type
      if (uid_set) {
        this.uid = uid
      }
      if (userTags_set) {
        this.userTags = user_tags
      }
      if (userType_set) {
        this.userType = user_type
      }
      this.version = version ?: this.version
    }
  }

  /**
   * Writes fourteen keys in options order, data first; null nullable properties reach the output
   * as JSON null only if the writer serializes nulls.
   */
  override fun toJson(writer: JsonWriter, value_: AppPushClick?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    mapOfStringAnyAdapter.toJson(writer, value_.data)
    writer.name("channel")
    nullableStringAdapter.toJson(writer, value_.channel)
    writer.name("country_name")
    nullableStringAdapter.toJson(writer, value_.countryName)
    writer.name("current_page")
    nullableStringAdapter.toJson(writer, value_.currentPage)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value_.deviceId)
    writer.name("group_name")
    nullableStringAdapter.toJson(writer, value_.groupName)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value_.timestamp)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value_.uid)
    writer.name("user_tags")
    setOfStringAdapter.toJson(writer, value_.userTags)
    writer.name("user_type")
    userTypeAdapter.toJson(writer, value_.userType)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }

  /**
   * 34 is the exact length: 21 for "GeneratedJsonAdapter(", 12 for "AppPushClick" and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AppPushClick").append(')')
    }
}
