/*
 * Converts NetworkBandwidth events to and from JSON objects with snake_case keys, using Moshi
 * adapters chosen by property type. fromJson matches each key against options and stores the value
 * in a local. It tracks which keys it saw in two ways: a bit mask for the three constructor
 * parameters that have defaults, and boolean flags for nullable properties that are set after
 * construction. It then builds the object with the primary constructor, or, when any defaulted
 * parameter was absent, with Kotlin's synthetic default constructor, found by reflection and
 * cached in constructor. toJson writes all eighteen keys in the same order as options.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class NetworkBandwidthJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NetworkBandwidth>() {
  /**
   * selectName returns the index of the matched string in this list, so the order here must match
   * the branches of fromJson; a name not in the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "host_service",
      "total_bytes",
      "bandwidth_kbps",
      "duration",
      "error_code",
      "channel",
      "country_name",
      "current_page",
      "device_id",
      "group_name",
      "id",
      "platform",
      "timestamp",
      "type",
      "uid",
      "user_tags",
      "user_type",
      "version"
  )

  /**
   * One adapter serves every non-null String key: host_service, id, platform, timestamp, type and
   * version.
   */
  private val hostServiceAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "hostService")

  private val totalBytesAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "totalBytes")

  /**
   * One Int adapter serves both bandwidth_kbps and duration.
   */
  private val bandwidthAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "bandwidth")

  /**
   * Int::class.javaObjectType requests the boxed Integer adapter, so error_code can be read and
   * written as null, unlike bandwidth and duration.
   */
  private val errorCodeAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "errorCode")

  /**
   * One nullable String adapter serves channel, country_name, current_page, device_id, group_name
   * and uid.
   */
  private val channelAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "channel")

  /**
   * Types.newParameterizedType builds the Set<String> type, because a class literal cannot carry
   * the type argument.
   */
  private val userTagsAdapter: JsonAdapter<Set<String>> =
      moshi.adapter(
          Types.newParameterizedType(Set::class.java, String::class.java),
          emptySet(),
          "userTags")

  private val userTypeAdapter: JsonAdapter<UserType> =
      moshi.adapter(UserType::class.java, emptySet(), "userType")

  @Volatile
  private var constructor: Constructor<NetworkBandwidth>? = null

  /**
   * The capacity 38 is the exact length of the result: 21 characters for GeneratedJsonAdapter(, 16
   * for NetworkBandwidth and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(")
      append("NetworkBandwidth")
      append(')')
  }

  override fun fromJson(reader: JsonReader): NetworkBandwidth {
      var hostService: String? = null
      var totalBytes: Long? = null
      // bandwidth and duration start at 0 rather than null because the default constructor takes
      // them as primitive ints; while their mask bit stays set, this placeholder is ignored and
      // the declared default applies.
      var bandwidth: Int? = 0
      var duration: Int? = 0
      var errorCode: Int? = null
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
      // Bits 2, 3 and 4 stand for the defaulted constructor parameters bandwidth, duration and
      // errorCode, which are at positions 2 to 4. A set bit means the key was not seen, so the
      // default applies. Starting at -1 sets every bit.
      var mask1 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // Skipping the value as well leaves the reader at the next name, so unknown keys
                  // are tolerated.
                  reader.skipValue()
              }
              0 -> {
                  hostService = hostServiceAdapter.fromJson(reader)
                  // An explicit null for a non-null property fails at once, naming both the Kotlin
                  // property and the JSON key.
                  if (hostService == null) {
                      throw unexpectedNull(
                          "hostService",
                          "host_service",
                          reader
                      )
                  }
              }
              1 -> {
                  totalBytes = totalBytesAdapter.fromJson(reader)
                  if (totalBytes == null) {
                      throw unexpectedNull(
                          "totalBytes",
                          "total_bytes",
                          reader
                      )
                  }
              }
              2 -> {
                  bandwidth = bandwidthAdapter.fromJson(reader)
                  if (bandwidth == null) {
                      throw unexpectedNull("bandwidth", "bandwidth_kbps", reader)
                  }
                  // Clearing bit 2 (value 4) records that bandwidth_kbps was present, so the
                  // constructor must not apply its default.
                  mask1 = mask1 and 0xfffffffb.toInt()
              }
              3 -> {
                  duration = bandwidthAdapter.fromJson(reader)
                  if (duration == null) {
                      throw unexpectedNull("duration", "duration", reader)
                  }
                  // Clearing bit 3 (value 8) marks duration as supplied.
                  mask1 = mask1 and 0xfffffff7.toInt()
              }
              4 -> {
                  errorCode = errorCodeAdapter.fromJson(reader)
                  // error_code may be null here; clearing bit 4 (value 16) still marks it as
                  // supplied, so an explicit null replaces the default of errorCode.
                  mask1 = mask1 and 0xffffffef.toInt()
              }
              5 -> {
                  channel = channelAdapter.fromJson(reader)
                  // The flag records presence, not the value, so an explicit JSON null still
                  // overwrites the property, while an absent key leaves it as constructed.
                  channelSet = true
              }
              6 -> {
                  countryName = channelAdapter.fromJson(reader)
                  countryNameSet = true
              }
              7 -> {
                  currentPage = channelAdapter.fromJson(reader)
                  currentPageSet = true
              }
              8 -> {
                  deviceId = channelAdapter.fromJson(reader)
                  deviceIdSet = true
              }
              9 -> {
                  groupName = channelAdapter.fromJson(reader)
                  groupNameSet = true
              }
              10 -> {
                  // id is applied only after construction and only if it is non-null, so an absent
                  // key keeps the value the new instance already holds.
                  id = hostServiceAdapter.fromJson(reader)
                  if (id == null) {
                      throw unexpectedNull("id", "id", reader)
                  }
              }
              11 -> {
                  platform = hostServiceAdapter.fromJson(reader)
                  if (platform == null) {
                      throw unexpectedNull("platform", "platform", reader)
                  }
              }
              12 -> {
                  timestamp = hostServiceAdapter.fromJson(reader)
                  if (timestamp == null) {
                      throw unexpectedNull("timestamp", "timestamp", reader)
                  }
              }
              13 -> {
                  type = hostServiceAdapter.fromJson(reader)
                  if (type == null) {
                      throw unexpectedNull("type", "type", reader)
                  }
              }
              14 -> {
                  uid = channelAdapter.fromJson(reader)
                  uidSet = true
              }
              15 -> {
                  userTags = userTagsAdapter.fromJson(reader)
                  userTagsSet = true
              }
              16 -> {
                  userType = userTypeAdapter.fromJson(reader)
                  userTypeSet = true
              }
              17 -> {
                  version = hostServiceAdapter.fromJson(reader)
                  if (version == null) {
                      throw unexpectedNull("version", "version", reader)
                  }
              }
          }
      }
      reader.endObject()
      // 0xffffffe3 is -1 with bits 2, 3 and 4 cleared (4 + 8 + 16 = 28 = 0x1c), which happens only
      // when bandwidth_kbps, duration and error_code were all present. For example, if only
      // bandwidth_kbps arrived, the mask is 0xfffffffb and the reflective branch runs.
      if (mask1 == 0xffffffe3.toInt()) {
          // All parameters with defaults are set, invoke the constructor directly
          @Suppress("UNCHECKED_CAST")
          return NetworkBandwidth(
              hostService = hostService ?: throw missingProperty("hostService", "host_service",
                  reader),
              totalBytes = totalBytes ?: throw missingProperty("totalBytes", "total_bytes", reader),
              bandwidth = bandwidth!!,
              duration = duration!!,
              errorCode = errorCode
          ).apply {
              // Both branches apply the post-construction properties the same way: flagged ones
              // whenever their key appeared, and non-null ones only when a value was read.
              if (channelSet) this.channel = channel
              if (countryNameSet) this.countryName = countryName
              if (currentPageSet) this.currentPage = currentPage
              if (deviceIdSet) this.deviceId = deviceId
              if (groupNameSet) this.groupName = groupName
              this.id = if (id != null) id else this.id
              this.platform = if (platform != null) platform else this.platform
              this.timestamp = if (timestamp != null) timestamp else this.timestamp
              this.type = if (type != null) type else this.type
              if (uidSet) this.uid = uid
              if (userTagsSet) this.userTags = userTags
              if (userTypeSet) this.userType = userType
              this.version = if (version != null) version else this.version
          }
      } else {
          // The parameter types mirror Kotlin's synthetic constructor: the five constructor
          // parameters, then the int mask and a DefaultConstructorMarker.
          val localConstructor: Constructor<NetworkBandwidth> = this.constructor
              ?: NetworkBandwidth::class.java.getDeclaredConstructor(
              String::class.java, java.lang.Long.TYPE, Integer.TYPE, Integer.TYPE,
              Int::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructor = it }
          // The mask tells the synthetic constructor which parameters to default, and the final
          // null fills the marker slot. hostService and totalBytes have no defaults, so an absent
          // key still throws missingProperty.
          return localConstructor.newInstance(
              hostService ?: throw missingProperty("hostService", "host_service", reader),
              totalBytes ?: throw missingProperty("totalBytes", "total_bytes", reader),
              bandwidth,
              duration,
              errorCode,
              mask1,
              null
          ).also { result ->
              if (channelSet) result.channel = channel
              if (countryNameSet) result.countryName = countryName
              if (currentPageSet) result.currentPage = currentPage
              if (deviceIdSet) result.deviceId = deviceId
              if (groupNameSet) result.groupName = groupName
              result.id = if (id != null) id else result.id
              result.platform = if (platform != null) platform else result.platform
              result.timestamp = if (timestamp != null) timestamp else result.timestamp
              result.type = if (type != null) type else result.type
              if (uidSet) result.uid = uid
              if (userTagsSet) result.userTags = userTags
              if (userTypeSet) result.userType = userType
              result.version = if (version != null) version else result.version
          }
      }
  }

  override fun toJson(writer: JsonWriter, value_: NetworkBandwidth?) {
      // Writing null needs this adapter wrapped with nullSafe(); a bare call fails here.
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      // Keys are written in options order, so fromJson can read this output back.
      writer.beginObject()
      writer.name("host_service")
      hostServiceAdapter.toJson(writer, value_.hostService)
      writer.name("total_bytes")
      totalBytesAdapter.toJson(writer, value_.totalBytes)
      writer.name("bandwidth_kbps")
      bandwidthAdapter.toJson(writer, value_.bandwidth)
      writer.name("duration")
      bandwidthAdapter.toJson(writer, value_.duration)
      writer.name("error_code")
      // A null errorCode goes through the boxed adapter; whether the key then appears with null
      // depends on the writer's serializeNulls setting.
      errorCodeAdapter.toJson(writer, value_.errorCode)
      writer.name("channel")
      channelAdapter.toJson(writer, value_.channel)
      writer.name("country_name")
      channelAdapter.toJson(writer, value_.countryName)
      writer.name("current_page")
      channelAdapter.toJson(writer, value_.currentPage)
      writer.name("device_id")
      channelAdapter.toJson(writer, value_.deviceId)
      writer.name("group_name")
      channelAdapter.toJson(writer, value_.groupName)
      writer.name("id")
      hostServiceAdapter.toJson(writer, value_.id)
      writer.name("platform")
      hostServiceAdapter.toJson(writer, value_.platform)
      writer.name("timestamp")
      hostServiceAdapter.toJson(writer, value_.timestamp)
      writer.name("type")
      hostServiceAdapter.toJson(writer, value_.type)
      writer.name("uid")
      channelAdapter.toJson(writer, value_.uid)
      writer.name("user_tags")
      userTagsAdapter.toJson(writer, value_.userTags)
      writer.name("user_type")
      userTypeAdapter.toJson(writer, value_.userType)
      writer.name("version")
      hostServiceAdapter.toJson(writer, value_.version)
      writer.endObject()
  }
}
