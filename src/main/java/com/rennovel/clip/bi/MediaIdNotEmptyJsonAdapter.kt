/*
 * Reads a JSON object into a MediaIdNotEmpty and writes one back under eighteen keys. The four
 * camelCase media keys go to the constructor, and the snake_case keys plus id are assigned onto
 * the built object inside apply. The key's position in options decides which when branch runs, so
 * that list, the branches and toJson's key names must change together. Each per-type adapter is
 * looked up once per instance of this adapter.
 */
package com.rennovel.clip.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.rennovel.foundation.network.response.UserType

class MediaIdNotEmptyJsonAdapter(moshi: Moshi) : JsonAdapter<MediaIdNotEmpty>() {
  /**
   * Matching is by index: "id" is 4 here, so "channel" is 5 and the numbering runs on to "version"
   * at 17.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mediaId", "pathByMediaId",
      "mediaPath", "isMediaPathExist", "id", "channel", "country_name", "current_page", "device_id",
      "doc_version", "group_name", "platform", "timestamp", "type", "uid", "user_tags", "user_type",
      "version")

  private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "mediaId")

  private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "pathByMediaId")

  /**
   * A JSON null for isMediaPathExist fails rather than turning into false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isMediaPathExist")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "docVersion")

  private val userTagsAdapter: JsonAdapter<Set<String>> =
      moshi.adapter<Set<String>>(Types.newParameterizedType(Set::class.java, String::class.java),
      emptySet(), "userTags")

  private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter<UserType>(UserType::class.java,
      emptySet(), "userType")

  /**
   * mediaId, mediaPath and isMediaPathExist must be present and non-null; id, platform, timestamp,
   * type and version may be absent but not null; every other key accepts null.
   */
  override fun fromJson(reader: JsonReader): MediaIdNotEmpty {
    var mediaId: String? = null
    // pathByMediaId has no Set flag, so a missing key and an explicit null both reach the
    // constructor as null.
    var pathByMediaId: String? = null
    var mediaPath: String? = null
    var isMediaPathExist: Boolean? = null
    // id starts as null and is filled only from JSON; when it stays null, the object's own id is
    // the fallback.
    var id: String? = null
    var channel: String? = null
    // The Set flags let an explicit null clear a field while a missing key keeps the object's
    // starting value: "uid": null sets uid to null, and no uid key leaves it untouched.
    var channelSet: Boolean = false
    var countryName: String? = null
    var countryNameSet: Boolean = false
    var currentPage: String? = null
    var currentPageSet: Boolean = false
    var deviceId: String? = null
    var deviceIdSet: Boolean = false
    var docVersion: Int? = null
    var docVersionSet: Boolean = false
    var groupName: String? = null
    var groupNameSet: Boolean = false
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
    // Duplicate keys are read again and overwrite the earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // mediaId
          mediaId = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaId",
              "mediaId", reader)
        }
        1 -> {
          // pathByMediaId
          pathByMediaId = optionalStringAdapter.fromJson(reader)
        }
        2 -> {
          // mediaPath
          mediaPath = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaPath",
              "mediaPath", reader)
        }
        3 -> {
          // isMediaPathExist
          isMediaPathExist = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMediaPathExist",
              "isMediaPathExist", reader)
        }
        4 -> {
          // id
          id = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        5 -> {
          // channel
          channel = optionalStringAdapter.fromJson(reader)
          channelSet = true
        }
        6 -> {
          // country_name
          countryName = optionalStringAdapter.fromJson(reader)
          countryNameSet = true
        }
        7 -> {
          // current_page
          currentPage = optionalStringAdapter.fromJson(reader)
          currentPageSet = true
        }
        8 -> {
          // device_id
          deviceId = optionalStringAdapter.fromJson(reader)
          deviceIdSet = true
        }
        9 -> {
          // doc_version
          docVersion = integerAdapter.fromJson(reader)
          docVersionSet = true
        }
        10 -> {
          // group_name
          groupName = optionalStringAdapter.fromJson(reader)
          groupNameSet = true
        }
        11 -> {
          // platform
          platform = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
        }
        12 -> {
          // timestamp
          timestamp = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
        }
        13 -> {
          // type
          type = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        14 -> {
          // uid
          uid = optionalStringAdapter.fromJson(reader)
          uidSet = true
        }
        15 -> {
          // user_tags
          userTags = userTagsAdapter.fromJson(reader)
          userTagsSet = true
        }
        16 -> {
          // user_type
          userType = userTypeAdapter.fromJson(reader)
          userTypeSet = true
        }
        17 -> {
          // version
          version = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue after skipName drops the unknown entry's whole value, so "extra": {"a": 1}
          // is passed over in one step.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If mediaId, mediaPath or isMediaPathExist never appeared, missingProperty throws here; a
    // JSON null for any of them has already thrown in its branch.
    val result = MediaIdNotEmpty(
        mediaId = mediaId ?: throw Util.missingProperty("mediaId", "mediaId", reader),
        pathByMediaId = pathByMediaId,
        mediaPath = mediaPath ?: throw Util.missingProperty("mediaPath", "mediaPath", reader),
        isMediaPathExist = isMediaPathExist ?: throw Util.missingProperty("isMediaPathExist",
            "isMediaPathExist", reader)
    ).apply {
      // Without an id key, the object keeps the id it built on construction from type and
      // deviceId, taken from the object's starting values and not from the ones applied below.
      this.id = id ?: this.id
      if (channelSet) {
        this.channel = channel
      }
      if (countryNameSet) {
        this.countryName = countryName
      }
      if (currentPageSet) {
        this.currentPage = currentPage
      }
      if (deviceIdSet) {
        this.deviceId = deviceId
      }
      if (docVersionSet) {
        this.docVersion = docVersion
      }
      if (groupNameSet) {
        this.groupName = groupName
      }
      // platform, timestamp, type and version fall back to the object's current value only when
      // absent, since a present null already threw.
      this.platform = platform ?: this.platform
      this.timestamp = timestamp ?: this.timestamp
      this.type = type ?: this.type
      if (uidSet) {
        this.uid = uid
      }
      if (userTagsSet) {
        this.userTags = userTags
      }
      if (userTypeSet) {
        this.userType = userType
      }
      this.version = version ?: this.version
    }
    return result
  }

  /**
   * A null value throws NullPointerException; wrap this adapter with nullSafe() to emit JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: MediaIdNotEmpty?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written in this fixed order, whatever the input order was, and nullable fields
    // are passed to their adapters as they are.
    writer.name("mediaId")
    requiredStringAdapter.toJson(writer, value_.mediaId)
    writer.name("pathByMediaId")
    optionalStringAdapter.toJson(writer, value_.pathByMediaId)
    writer.name("mediaPath")
    requiredStringAdapter.toJson(writer, value_.mediaPath)
    writer.name("isMediaPathExist")
    booleanAdapter.toJson(writer, value_.isMediaPathExist)
    // The id written is whichever one is current: the one read from JSON, or the one built from
    // type and deviceId.
    writer.name("id")
    requiredStringAdapter.toJson(writer, value_.id)
    writer.name("channel")
    optionalStringAdapter.toJson(writer, value_.channel)
    writer.name("country_name")
    optionalStringAdapter.toJson(writer, value_.countryName)
    writer.name("current_page")
    optionalStringAdapter.toJson(writer, value_.currentPage)
    writer.name("device_id")
    optionalStringAdapter.toJson(writer, value_.deviceId)
    writer.name("doc_version")
    integerAdapter.toJson(writer, value_.docVersion)
    writer.name("group_name")
    optionalStringAdapter.toJson(writer, value_.groupName)
    writer.name("platform")
    requiredStringAdapter.toJson(writer, value_.platform)
    writer.name("timestamp")
    requiredStringAdapter.toJson(writer, value_.timestamp)
    writer.name("type")
    requiredStringAdapter.toJson(writer, value_.type)
    writer.name("uid")
    optionalStringAdapter.toJson(writer, value_.uid)
    writer.name("user_tags")
    userTagsAdapter.toJson(writer, value_.userTags)
    writer.name("user_type")
    userTypeAdapter.toJson(writer, value_.userType)
    writer.name("version")
    requiredStringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }

  /**
   * 37 is the exact length of the result: 21 for the prefix, 15 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MediaIdNotEmpty").append(')') }
}
