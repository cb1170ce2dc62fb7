/*
 * Converts ApplyModificationFailed objects to and from JSON with Moshi. Reading matches each key
 * against a fixed options table by position, decodes its value with a delegate adapter for that
 * type, and keeps it in a local variable. The five position and size fields then go into the
 * constructor, and the other fields are assigned onto the built object. Writing emits all nineteen
 * properties in the options order, using snake_case keys for several of them. The options order
 * and the branch numbers in fromJson must stay in step.
 */
package com.rennovel.clip.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.rennovel.foundation.network.response.UserType

class ApplyModificationFailedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApplyModificationFailed>() {
  /**
   * Each name's index here is the branch number in fromJson's when. Inserting or reordering a name
   * shifts every later branch, so both must change together. The strings are the JSON keys, e.g.
   * "country_name" for countryName.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of(
          "startPts",
          "endPtsExclusive",
          "fromIndex",
          "toIndex",
          "originAsrPhraseSize",
          "id",
          "channel",
          "country_name",
          "current_page",
          "device_id",
          "doc_version",
          "group_name",
          "platform",
          "timestamp",
          "type",
          "uid",
          "user_tags",
          "user_type",
          "version"
      )

  /**
   * One primitive long adapter is shared by startPts and endPtsExclusive. A JSON null for either
   * is rejected in fromJson.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!,
      emptySet(), "startPts")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "fromIndex")

  /**
   * This non-null String adapter serves id, platform, timestamp, type and version. A JSON null for
   * any of them throws unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  /**
   * Used for the string fields that accept an explicit JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "channel")

  /**
   * The boxed Int type lets doc_version be null, unlike intAdapter, which serves the three
   * required Int fields.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "docVersion")

  /**
   * The value is deserialized as Set<String>, so repeated tags in the JSON array collapse into one
   * entry.
   */
  private val userTagsAdapter: JsonAdapter<Set<String>?> =
      moshi.adapter<Set<String>?>(Types.newParameterizedType(Set::class.java, String::class.java),
      emptySet(), "userTags")

  private val userTypeAdapter: JsonAdapter<UserType?> =
      moshi.adapter<UserType?>(UserType::class.java, emptySet(), "userType")

  /**
   * Every value is collected first, because the object can only be built after all five required
   * fields are known. The *Set flags tell an absent key from an explicit null. For example,
   * {"channel":null} sets channel to null, while leaving channel out keeps the value the
   * constructor gave it.
   */
  override fun fromJson(reader: JsonReader): ApplyModificationFailed {
    var startPts: Long? = null
    var endPtsExclusive: Long? = null
    var fromIndex: Int? = null
    var toIndex: Int? = null
    var originAsrPhraseSize: Int? = null
    var id: String? = null
    var channel: String? = null
    var channelSet = false
    var countryName: String? = null
    var countryNameSet = false
    var currentPage: String? = null
    var currentPageSet = false
    var deviceId: String? = null
    var deviceIdSet = false
    var docVersion: Int? = null
    var docVersionSet = false
    var groupName: String? = null
    var groupNameSet = false
    var platform: String? = null
    var timestamp: String? = null
    var type: String? = null
    var uid: String? = null
    var uidSet = false
    var userTags: Set<String>? = null
    var userTagsSet = false
    var userType: UserType? = null
    var userTypeSet = false
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any name not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null fails here at once. A missing key is caught later, when the object is
          // built.
          startPts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startPts",
              "startPts", reader)
        }
        1 -> {
          endPtsExclusive = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endPtsExclusive",
              "endPtsExclusive", reader)
        }
        2 -> {
          fromIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromIndex",
              "fromIndex", reader)
        }
        3 -> {
          toIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toIndex", "toIndex", reader)
        }
        4 -> {
          originAsrPhraseSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originAsrPhraseSize",
              "originAsrPhraseSize", reader)
        }
        5 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        6 -> {
          channel = nullableStringAdapter.fromJson(reader)
          channelSet = true
        }
        7 -> {
          countryName = nullableStringAdapter.fromJson(reader)
          countryNameSet = true
        }
        8 -> {
          currentPage = nullableStringAdapter.fromJson(reader)
          currentPageSet = true
        }
        9 -> {
          deviceId = nullableStringAdapter.fromJson(reader)
          deviceIdSet = true
        }
        10 -> {
          docVersion = integerAdapter.fromJson(reader)
          docVersionSet = true
        }
        11 -> {
          groupName = nullableStringAdapter.fromJson(reader)
          groupNameSet = true
        }
        12 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform",
              reader)
        }
        13 -> {
          timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
        }
        14 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        15 -> {
          uid = nullableStringAdapter.fromJson(reader)
          uidSet = true
        }
        16 -> {
          userTags = userTagsAdapter.fromJson(reader)
          userTagsSet = true
        }
        17 -> {
          userType = userTypeAdapter.fromJson(reader)
          userTypeSet = true
        }
        18 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the later value wins, because the local is simply overwritten. If
    // any of these five keys is absent, missingProperty names the field.
    return ApplyModificationFailed(
        startPts = startPts ?: throw Util.missingProperty("startPts", "startPts", reader),
        endPtsExclusive = endPtsExclusive ?: throw Util.missingProperty("endPtsExclusive",
            "endPtsExclusive", reader),
        fromIndex = fromIndex ?: throw Util.missingProperty("fromIndex", "fromIndex", reader),
        toIndex = toIndex ?: throw Util.missingProperty("toIndex", "toIndex", reader),
        originAsrPhraseSize = originAsrPhraseSize ?: throw Util.missingProperty("originAsrPhraseSize",
            "originAsrPhraseSize", reader)
    ).apply {
      // These non-null properties cannot take null, so when the key was missing, the property
      // keeps its own initial value.
      this.id = id ?: this.id
      // This is assigned only when the key was present, even if its value was null.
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
  }

  /**
   * Every property is written each time, in the options order. Whether null ones appear as JSON
   * null or are dropped depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ApplyModificationFailed?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startPts")
    longAdapter.toJson(writer, value.startPts)
    writer.name("endPtsExclusive")
    longAdapter.toJson(writer, value.endPtsExclusive)
    writer.name("fromIndex")
    intAdapter.toJson(writer, value.fromIndex)
    writer.name("toIndex")
    intAdapter.toJson(writer, value.toIndex)
    writer.name("originAsrPhraseSize")
    intAdapter.toJson(writer, value.originAsrPhraseSize)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("channel")
    nullableStringAdapter.toJson(writer, value.channel)
    writer.name("country_name")
    nullableStringAdapter.toJson(writer, value.countryName)
    writer.name("current_page")
    nullableStringAdapter.toJson(writer, value.currentPage)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value.deviceId)
    writer.name("doc_version")
    integerAdapter.toJson(writer, value.docVersion)
    writer.name("group_name")
    nullableStringAdapter.toJson(writer, value.groupName)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value.uid)
    writer.name("user_tags")
    userTagsAdapter.toJson(writer, value.userTags)
    writer.name("user_type")
    userTypeAdapter.toJson(writer, value.userType)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ApplyModificationFailed").append(')') }
}
