/*
 * Converts RateAccuracyResult events to and from JSON with snake_case keys. fromJson reads each
 * known key into a local, requires rating, language and asr_vendor, and passes those three to the
 * primary constructor. The other thirteen keys are applied to the new object afterwards: nullable
 * ones when their key appeared, and non-null ones only when a value was read. No constructor
 * parameter has a default, so no mask or reflective constructor is needed. toJson writes all
 * sixteen keys in options order.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class RateAccuracyResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RateAccuracyResult>() {
  /**
   * selectName returns an index into this list, so its order must match the fromJson branches 0 to
   * 15.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rating", "language", "asr_vendor",
      "channel", "country_name", "current_page", "device_id", "group_name", "id", "platform",
      "timestamp", "type", "uid", "user_tags", "user_type", "version")

  /**
   * One adapter serves every non-null String key: the three constructor values plus id, platform,
   * timestamp, type and version.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "rating")

  /**
   * One nullable String adapter serves channel, country_name, current_page, device_id, group_name
   * and uid.
   */
  private val optionalStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "channel")

  /**
   * Types.newParameterizedType builds Set<String>, because a Kotlin class literal cannot carry the
   * type argument.
   */
  private val userTagsAdapter: JsonAdapter<Set<String>> =
      moshi.adapter(
          Types.newParameterizedType(Set::class.java, String::class.java),
          emptySet(),
          "userTags")

  private val userTypeAdapter: JsonAdapter<UserType> =
      moshi.adapter(UserType::class.java, emptySet(), "userType")

  /**
   * The capacity 40 is the exact result length: 21 characters for GeneratedJsonAdapter(, 18 for
   * RateAccuracyResult and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(")
      append("RateAccuracyResult")
      append(')')
  }

  override fun fromJson(reader: JsonReader): RateAccuracyResult {
      var rating: String? = null
      var language: String? = null
      var asrVendor: String? = null
      var channel: String? = null
      var countryName: String? = null
      var currentPage: String? = null
      var deviceId: String? = null
      var groupName: String? = null
      var id: String? = null
      var platform: String? = null
      var timestamp: String? = null
      var type: String? = null
      var uid: String? = null
      var userTags: Set<String>? = null
      var userType: UserType? = null
      var version: String? = null
      // Optional properties are only applied when their key was present.
      var channelSet = false
      var countryNameSet = false
      var currentPageSet = false
      var deviceIdSet = false
      var groupNameSet = false
      var uidSet = false
      var userTagsSet = false
      var userTypeSet = false
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // Skipping the value after the name leaves the reader at the next name, so
                  // unrecognised keys are tolerated.
                  reader.skipValue()
              }
              0 -> {
                  rating = stringAdapter.fromJson(reader)
                  // A JSON null for a required string fails at once with the property and key
                  // names; an absent key is caught after the loop instead.
                  if (rating == null) {
                      throw unexpectedNull("rating", "rating", reader)
                  }
              }
              1 -> {
                  language = stringAdapter.fromJson(reader)
                  if (language == null) {
                      throw unexpectedNull("language", "language", reader)
                  }
              }
              2 -> {
                  asrVendor = stringAdapter.fromJson(reader)
                  if (asrVendor == null) {
                      throw unexpectedNull("asrVendor", "asr_vendor", reader)
                  }
              }
              3 -> {
                  channel = optionalStringAdapter.fromJson(reader)
                  // The flag is set even when the value is null, so an explicit null overwrites
                  // the property, while an absent key leaves it as constructed.
                  channelSet = true
              }
              4 -> {
                  countryName = optionalStringAdapter.fromJson(reader)
                  countryNameSet = true
              }
              5 -> {
                  currentPage = optionalStringAdapter.fromJson(reader)
                  currentPageSet = true
              }
              6 -> {
                  deviceId = optionalStringAdapter.fromJson(reader)
                  deviceIdSet = true
              }
              7 -> {
                  groupName = optionalStringAdapter.fromJson(reader)
                  groupNameSet = true
              }
              8 -> {
                  // id, like platform, timestamp, type and version, rejects null here and is
                  // applied later only if it was read, so an absent key keeps the constructed
                  // value.
                  id = stringAdapter.fromJson(reader)
                  if (id == null) {
                      throw unexpectedNull("id", "id", reader)
                  }
              }
              9 -> {
                  platform = stringAdapter.fromJson(reader)
                  if (platform == null) {
                      throw unexpectedNull("platform", "platform", reader)
                  }
              }
              10 -> {
                  timestamp = stringAdapter.fromJson(reader)
                  if (timestamp == null) {
                      throw unexpectedNull("timestamp", "timestamp", reader)
                  }
              }
              11 -> {
                  type = stringAdapter.fromJson(reader)
                  if (type == null) {
                      throw unexpectedNull("type", "type", reader)
                  }
              }
              12 -> {
                  uid = optionalStringAdapter.fromJson(reader)
                  uidSet = true
              }
              13 -> {
                  userTags = userTagsAdapter.fromJson(reader)
                  userTagsSet = true
              }
              14 -> {
                  userType = userTypeAdapter.fromJson(reader)
                  userTypeSet = true
              }
              15 -> {
                  version = stringAdapter.fromJson(reader)
                  if (version == null) {
                      throw unexpectedNull("version", "version", reader)
                  }
              }
          }
      }
      reader.endObject()

      // These checks run after endObject, so a missing key is reported once the whole object is
      // consumed. Reassigning the locals smart-casts them to non-null for the constructor call.
      rating = rating ?: throw missingProperty("rating", "rating", reader)
      language = language ?: throw missingProperty("language", "language", reader)
      asrVendor = asrVendor ?: throw missingProperty("asrVendor", "asr_vendor", reader)

      // The properties outside the constructor are assigned inside apply, so the returned instance
      // is fully populated before any caller sees it.
      return RateAccuracyResult(rating, language, asrVendor).apply {
          if (channelSet) this.channel = channel
          if (countryNameSet) this.countryName = countryName
          if (currentPageSet) this.currentPage = currentPage
          if (deviceIdSet) this.deviceId = deviceId
          if (groupNameSet) this.groupName = groupName
          // Falling back to this.id keeps the instance's own value when the key was absent,
          // instead of overwriting it with null.
          this.id = if (id != null) id else this.id
          this.platform = if (platform != null) platform else this.platform
          this.timestamp = if (timestamp != null) timestamp else this.timestamp
          this.type = if (type != null) type else this.type
          if (uidSet) this.uid = uid
          if (userTagsSet) this.userTags = userTags
          if (userTypeSet) this.userType = userType
          this.version = if (version != null) version else this.version
      }
  }

  override fun toJson(writer: JsonWriter, value_: RateAccuracyResult?) {
      // A null value fails here; wrap the adapter with nullSafe() to write nulls.
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      // The sixteen keys are written in options order. Nullable values go through
      // optionalStringAdapter, and whether a null key appears depends on the writer's
      // serializeNulls setting.
      writer.beginObject()
      writer.name("rating")
      stringAdapter.toJson(writer, value_.rating)
      writer.name("language")
      stringAdapter.toJson(writer, value_.language)
      writer.name("asr_vendor")
      stringAdapter.toJson(writer, value_.asrVendor)
      writer.name("channel")
      optionalStringAdapter.toJson(writer, value_.channel)
      writer.name("country_name")
      optionalStringAdapter.toJson(writer, value_.countryName)
      writer.name("current_page")
      optionalStringAdapter.toJson(writer, value_.currentPage)
      writer.name("device_id")
      optionalStringAdapter.toJson(writer, value_.deviceId)
      writer.name("group_name")
      optionalStringAdapter.toJson(writer, value_.groupName)
      writer.name("id")
      stringAdapter.toJson(writer, value_.id)
      writer.name("platform")
      stringAdapter.toJson(writer, value_.platform)
      writer.name("timestamp")
      stringAdapter.toJson(writer, value_.timestamp)
      writer.name("type")
      stringAdapter.toJson(writer, value_.type)
      writer.name("uid")
      optionalStringAdapter.toJson(writer, value_.uid)
      writer.name("user_tags")
      userTagsAdapter.toJson(writer, value_.userTags)
      writer.name("user_type")
      userTypeAdapter.toJson(writer, value_.userType)
      writer.name("version")
      stringAdapter.toJson(writer, value_.version)
      writer.endObject()
  }
}
