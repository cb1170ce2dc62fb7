/*
 * Converts VideoExportNetworkFailure events to and from JSON with Moshi. The event takes no
 * constructor arguments, so fromJson first collects every key of the object into locals. It then
 * builds an instance with the no-argument constructor and assigns the BaseEvent properties it
 * read, with no mask or reflection involved. Nullable keys are applied only when present, so an
 * absent key leaves the instance's own value, and toJson writes all 13 keys in a fixed order.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.unexpectedNull

class VideoExportNetworkFailureJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoExportNetworkFailure>() {
  /**
   * Indexes in this list must match the when branches in fromJson; adding or reordering names
   * means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channel", "country_name",
      "current_page", "device_id", "group_name", "id", "platform", "timestamp", "type", "uid",
      "user_tags", "user_type", "version")

  /**
   * Serves channel, country_name, current_page, device_id, group_name and uid, which accept a JSON
   * null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "channel")

  /**
   * Serves id, platform, timestamp, type and version; fromJson throws unexpectedNull if any of
   * them holds a JSON null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val userTagsAdapter: JsonAdapter<Set<String>?> =
      moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java),
      emptySet(), "userTags")

  private val userTypeAdapter: JsonAdapter<UserType> =
      moshi.adapter(UserType::class.java, emptySet(), "userType")

  /**
   * Unknown keys are skipped, and no key is required, so an empty object {} yields an instance
   * with every constructor value untouched.
   */
  override fun fromJson(reader: JsonReader): VideoExportNetworkFailure {
    var channel1: String? = null
    var countryName1: String? = null
    var currentPage1: String? = null
    var deviceId1: String? = null
    var groupName1: String? = null
    var id1: String? = null
    var platform1: String? = null
    var timestamp1: String? = null
    var type1: String? = null
    var uid1: String? = null
    var userTags1: Set<String>? = null
    var userType1: UserType? = null
    var version1: String? = null

    // Set flags separate an explicit JSON null, which clears the property, from an absent key,
    // which leaves the instance's value.
    var channelSet: Boolean = false
    var countryNameSet: Boolean = false
    var currentPageSet: Boolean = false
    var deviceIdSet: Boolean = false
    var groupNameSet: Boolean = false
    var uidSet: Boolean = false
    var userTagsSet: Boolean = false
    var userTypeSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          channel1 = nullableStringAdapter.fromJson(reader)
          channelSet = true
        }
        1 -> {
          countryName1 = nullableStringAdapter.fromJson(reader)
          countryNameSet = true
        }
        2 -> {
          currentPage1 = nullableStringAdapter.fromJson(reader)
          currentPageSet = true
        }
        3 -> {
          deviceId1 = nullableStringAdapter.fromJson(reader)
          deviceIdSet = true
        }
        4 -> {
          groupName1 = nullableStringAdapter.fromJson(reader)
          groupNameSet = true
        }
        5 -> {
          id1 = stringAdapter.fromJson(reader)
          if (id1 == null) {
            throw unexpectedNull("id", "id", reader)
          }
        }
        6 -> {
          platform1 = stringAdapter.fromJson(reader)
          if (platform1 == null) {
            throw unexpectedNull("platform", "platform", reader)
          }
        }
        7 -> {
          timestamp1 = stringAdapter.fromJson(reader)
          if (timestamp1 == null) {
            throw unexpectedNull("timestamp", "timestamp", reader)
          }
        }
        8 -> {
          type1 = stringAdapter.fromJson(reader)
          if (type1 == null) {
            throw unexpectedNull("type", "type", reader)
          }
        }
        9 -> {
          uid1 = nullableStringAdapter.fromJson(reader)
          uidSet = true
        }
        10 -> {
          userTags1 = userTagsAdapter.fromJson(reader)
          userTagsSet = true
        }
        11 -> {
          userType1 = userTypeAdapter.fromJson(reader)
          userTypeSet = true
        }
        12 -> {
          version1 = stringAdapter.fromJson(reader)
          if (version1 == null) {
            throw unexpectedNull("version", "version", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Closes the object before the instance is built, leaving the reader positioned just past it.
    reader.endObject()

    // The no-argument constructor supplies every starting value; e.g. a body of {"id":"a"} sets
    // only id and keeps the constructor's platform, timestamp, type and version.
    return VideoExportNetworkFailure().apply {
      if (channelSet) {
        this.channel = channel1
      }
      if (countryNameSet) {
        this.countryName = countryName1
      }
      if (currentPageSet) {
        this.currentPage = currentPage1
      }
      if (deviceIdSet) {
        this.deviceId = deviceId1
      }
      if (groupNameSet) {
        this.groupName = groupName1
      }
      // id through version are non-null keys, so a null local means the key was absent and the
      // current value is kept.
      id = id1 ?: this.id
      platform = platform1 ?: this.platform
      timestamp = timestamp1 ?: this.timestamp
      type = type1 ?: this.type
      if (uidSet) {
        this.uid = uid1
      }
      if (userTagsSet) {
        this.userTags = userTags1
      }
      if (userTypeSet) {
        this.userType = userType1
      }
      version = version1 ?: this.version
    }
  }

  /**
   * Writes each key in options order; null values go through the delegates, and the writer's
   * serializeNulls setting decides whether those keys are emitted.
   */
  override fun toJson(writer: JsonWriter, value_: VideoExportNetworkFailure?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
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
    userTagsAdapter.toJson(writer, value_.userTags)
    writer.name("user_type")
    userTypeAdapter.toJson(writer, value_.userType)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }

  /**
   * Capacity 47 is the exact length of GeneratedJsonAdapter(VideoExportNetworkFailure): 20 + 1 +
   * 25 + 1.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter")
      append('(')
      append("VideoExportNetworkFailure")
      append(')')
    }
}
