/*
 * Turns a JSON object with snake_case keys into a LimitedSpacePopup, and writes one back under the
 * same seventeen keys. fromJson reads keys in any order into local variables. It then builds the
 * object from the three storage numbers and copies the other fields onto it, while toJson writes
 * every key in one fixed order. A key is matched by its position in options, so the options list,
 * the when branches in fromJson and the key names in toJson must stay in step. The per-type
 * adapters are fetched once from the Moshi instance when the adapter is built, and are reused for
 * every call.
 */
package com.rennovel.clip.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.rennovel.foundation.network.response.UserType

class LimitedSpacePopupJsonAdapter(moshi: Moshi) : JsonAdapter<LimitedSpacePopup>() {
  /**
   * selectName returns the index of the matched key in this list, or -1 for no match, so
   * reordering or inserting a name shifts the branch number of every key after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "application_support_used_storage", "sandbox_used_storage", "system_free_size", "channel",
      "country_name", "current_page", "device_id", "doc_version", "group_name", "id", "platform",
      "timestamp", "type", "uid", "user_tags", "user_type", "version")

  /**
   * Shared by all three storage keys; the third argument is only the property name Moshi uses in
   * its messages.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "applicationSupportUsedStorage")

  private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "channel")

  /**
   * Int::class.javaObjectType requests the boxed Integer type, so doc_version can hold null
   * instead of needing a number.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "docVersion")

  private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val userTagsAdapter: JsonAdapter<Set<String>> =
      moshi.adapter<Set<String>>(Types.newParameterizedType(Set::class.java, String::class.java),
      emptySet(), "userTags")

  private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter<UserType>(UserType::class.java,
      emptySet(), "userType")

  /**
   * Each key fills its own local variable; after the object closes, the three storage values
   * become constructor arguments and the rest are assigned onto the new object.
   */
  override fun fromJson(reader: JsonReader): LimitedSpacePopup {
    var applicationSupportUsedStorage: Long? = null
    var sandboxUsedStorage: Long? = null
    var systemFreeSize: Long? = null
    var channel: String? = null
    // The Set flags tell an absent key from one present with null: "channel": null sets channel to
    // null and channelSet to true, so the null overwrites the object's starting value, while a
    // missing key leaves that value alone.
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
    // A repeated key simply reassigns its variable, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // application_support_used_storage
          applicationSupportUsedStorage = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("applicationSupportUsedStorage", "application_support_used_storage",
              reader)
        }
        1 -> {
          // sandbox_used_storage
          sandboxUsedStorage = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sandboxUsedStorage",
              "sandbox_used_storage", reader)
        }
        2 -> {
          // system_free_size
          systemFreeSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableBytes",
              "system_free_size", reader)
        }
        3 -> {
          // channel
          channel = optionalStringAdapter.fromJson(reader)
          channelSet = true
        }
        4 -> {
          // country_name
          countryName = optionalStringAdapter.fromJson(reader)
          countryNameSet = true
        }
        5 -> {
          // current_page
          currentPage = optionalStringAdapter.fromJson(reader)
          currentPageSet = true
        }
        6 -> {
          // device_id
          deviceId = optionalStringAdapter.fromJson(reader)
          deviceIdSet = true
        }
        7 -> {
          // doc_version
          docVersion = integerAdapter.fromJson(reader)
          docVersionSet = true
        }
        8 -> {
          // group_name
          groupName = optionalStringAdapter.fromJson(reader)
          groupNameSet = true
        }
        9 -> {
          // id
          id = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        10 -> {
          // platform
          platform = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
        }
        11 -> {
          // timestamp
          timestamp = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
        }
        12 -> {
          // type
          type = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        13 -> {
          // uid
          uid = optionalStringAdapter.fromJson(reader)
          uidSet = true
        }
        14 -> {
          // user_tags
          userTags = userTagsAdapter.fromJson(reader)
          userTagsSet = true
        }
        15 -> {
          // user_type
          userType = userTypeAdapter.fromJson(reader)
          userTypeSet = true
        }
        16 -> {
          // version
          version = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value in the stream; skipValue consumes it so the next
          // hasNext sees the following key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; only once every key has been read can a missing required key be
    // detected.
    reader.endObject()
    // A missing storage key throws here; for example
    // {"sandbox_used_storage":1,"system_free_size":2} fails on application_support_used_storage.
    val result = LimitedSpacePopup(
        applicationSupportUsedStorage = applicationSupportUsedStorage ?: throw
            Util.missingProperty("applicationSupportUsedStorage", "application_support_used_storage",
            reader),
        sandboxUsedStorage = sandboxUsedStorage ?: throw
            Util.missingProperty("sandboxUsedStorage", "sandbox_used_storage", reader),
        availableBytes = systemFreeSize ?: throw Util.missingProperty("availableBytes",
            "system_free_size", reader)
    ).apply {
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
      // id can be null here only if its key was absent, because a present null already threw; in
      // that case the object keeps its own value.
      this.id = id ?: this.id
      this.platform = platform ?: this.platform
      this.timestamp = timestamp ?: this.timestamp
      this.type = type ?: this.type
      if (uidSet) {
        this.uid = uid
      }
      // Like the other flagged fields, userTags is assigned even when the JSON gave null for it.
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
   * A null value throws instead of producing JSON null; callers that need nullable values must
   * wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: LimitedSpacePopup?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in this order whatever order they were read in, and each optional field is
    // handed to its adapter even when it holds null.
    writer.name("application_support_used_storage")
    longAdapter.toJson(writer, value_.applicationSupportUsedStorage)
    writer.name("sandbox_used_storage")
    longAdapter.toJson(writer, value_.sandboxUsedStorage)
    writer.name("system_free_size")
    // availableBytes goes back out under system_free_size, so a round trip keeps the key name.
    longAdapter.toJson(writer, value_.availableBytes)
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
    writer.name("id")
    requiredStringAdapter.toJson(writer, value_.id)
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
   * The capacity 39 is the exact length of the string built here: 21 characters of prefix, 17 for
   * the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("LimitedSpacePopup").append(')') }
}
