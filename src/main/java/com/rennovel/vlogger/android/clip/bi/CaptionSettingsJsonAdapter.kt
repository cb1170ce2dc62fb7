/*
 * Converts CaptionSettings to and from a JSON object with snake_case keys. The per-type adapters
 * are fetched from Moshi once, when this adapter is built, and both directions share them.
 * fromJson reads keys in any order into locals and builds the object from the seven constructor
 * values. It then assigns the remaining mutable properties only when their key was seen, so absent
 * keys keep the object's own defaults. toJson writes all twenty keys in one fixed order.
 */
package com.rennovel.vlogger.android.clip.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [CaptionSettings].
 *
 * @property options Field names as they are serialized in the JSON object keys.
 */
public class CaptionSettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<CaptionSettings>() {
  /**
   * selectName returns a key's position in this list, or -1, and the branches in fromJson are
   * numbered by that position, so inserting or reordering names here shifts every later branch.
   * Keys match exactly, so "templateId" would get -1 and be skipped.
   */
  private val options: Options = Options.of("template_id", "is_adjusted",
      "is_applied_custom_template", "custom_template_count", "modified_style", "asr_vendor",
      "asr_language", "channel", "country_name", "current_page", "device_id", "group_name", "id",
      "platform", "timestamp", "type", "uid", "user_tags", "user_type", "version")

  /**
   * Serves both template_id and custom_template_count; the trailing name is only a label Moshi
   * uses in lookup error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "templateId")

  /**
   * Serves both is_adjusted and is_applied_custom_template.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isAdjusted")

  /**
   * Nullable map type: fromJson stores its result without a null check, so a JSON null leaves
   * modifiedStyle null, the same as an absent key.
   */
  private val modifiedStyleAdapter:
      JsonAdapter<Map<String, Any>?> = moshi.adapter(
      Types.newParameterizedType(
      Map::class.java, String::class.java, Any::class.java), emptySet()
      , "modifiedStyle")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "asrVendor")

  /**
   * Same String type as stringAdapter; the difference lies in the callers, which accept a null
   * result from this one instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "channel")

  /**
   * Reads user_tags as a set, so repeated tags in the JSON array collapse into one entry.
   */
  private val userTagsAdapter: JsonAdapter<Set<String>?> =
      moshi.adapter(Types.newParameterizedType(
      Set::class.java, String::class.java), emptySet()
      , "userTags")

  private val userTypeAdapter: JsonAdapter<UserType?> =
      moshi.adapter(UserType::class.java, emptySet(), "userType")

  public override fun toString(): String = "GeneratedJsonAdapter(CaptionSettings)"

  /**
   * Each key is parsed as it is read. A JSON null for a non-null field throws at once, while a
   * required field that never appears throws only after the whole object has been consumed.
   */
  public override fun fromJson(reader: JsonReader): CaptionSettings {
    reader.beginObject()
    var templateId: Int? = null
    var isAdjusted: Boolean? = null
    var isAppliedCustomTemplate: Boolean? = null
    var customTemplateCount: Int? = null
    var modifiedStyle: Map<String, Any>? = null
    var asrVendor: String? = null
    var asrLanguage: String? = null
    var channel: String? = null
    // Each Set flag tells a key present with null apart from an absent key: {"channel": null}
    // later clears channel, while no channel key leaves the instance's default untouched.
    var channelSet = false
    var countryName: String? = null
    var countryNameSet = false
    var currentPage: String? = null
    var currentPageSet = false
    var deviceId: String? = null
    var deviceIdSet = false
    var groupName: String? = null
    var groupNameSet = false
    var id: String? = null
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
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For {"template_id": null} this throws unexpectedNull, naming both templateId and
        // template_id along with the reader's path.
        0 -> templateId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("templateId",
            "template_id", reader)
        1 -> isAdjusted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAdjusted",
            "is_adjusted", reader)
        2 -> isAppliedCustomTemplate = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isAppliedCustomTemplate", "is_applied_custom_template", reader)
        3 -> customTemplateCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "customTemplateCount", "custom_template_count", reader)
        4 -> modifiedStyle = modifiedStyleAdapter.fromJson(reader)
        5 -> asrVendor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asrVendor",
            "asr_vendor", reader)
        6 -> asrLanguage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asrLanguage",
            "asr_language", reader)
        7 -> {
          channel = nullableStringAdapter.fromJson(reader)
          channelSet = true
        }
        8 -> {
          countryName = nullableStringAdapter.fromJson(reader)
          countryNameSet = true
        }
        9 -> {
          currentPage = nullableStringAdapter.fromJson(reader)
          currentPageSet = true
        }
        10 -> {
          deviceId = nullableStringAdapter.fromJson(reader)
          deviceIdSet = true
        }
        11 -> {
          groupName = nullableStringAdapter.fromJson(reader)
          groupNameSet = true
        }
        // id, platform, timestamp, type and version reject JSON null here but carry no Set flag,
        // since a non-null local already proves the key was present.
        12 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        13 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform",
            reader)
        14 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        15 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        16 -> {
          uid = nullableStringAdapter.fromJson(reader)
          uidSet = true
        }
        17 -> {
          userTags = userTagsAdapter.fromJson(reader)
          userTagsSet = true
        }
        18 -> {
          userType = userTypeAdapter.fromJson(reader)
          userTypeSet = true
        }
        19 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName drops the unmatched key and skipValue consumes its
          // whole value, nested content included. So {"extra": [1, 2]} is ignored and the next key
          // lines up.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Seven values go through the constructor, and a missing required key throws missingProperty.
    // For example, an object lacking asr_language fails even when every other key is present.
    // modifiedStyle is passed as read and may be null.
    val result = CaptionSettings(
        templateId = templateId ?: throw Util.missingProperty("templateId", "template_id", reader),
        isAdjusted = isAdjusted ?: throw Util.missingProperty("isAdjusted", "is_adjusted", reader),
        isAppliedCustomTemplate = isAppliedCustomTemplate ?:
            throw Util.missingProperty("isAppliedCustomTemplate", "is_applied_custom_template", reader),
        customTemplateCount = customTemplateCount ?: throw Util.missingProperty("customTemplateCount",
            "custom_template_count", reader),
        modifiedStyle = modifiedStyle,
        asrVendor = asrVendor ?: throw Util.missingProperty("asrVendor", "asr_vendor", reader),
        asrLanguage = asrLanguage ?: throw Util.missingProperty("asrLanguage", "asr_language", reader)
    ).also {
      // Runs after construction, so these assignments override whatever defaults the constructor
      // set.
      if (channelSet) {
        it.channel = channel
      }
      if (countryNameSet) {
        it.countryName = countryName
      }
      if (currentPageSet) {
        it.currentPage = currentPage
      }
      if (deviceIdSet) {
        it.deviceId = deviceId
      }
      if (groupNameSet) {
        it.groupName = groupName
      }
      // A null here can only mean the key was absent, because a JSON null was rejected in the
      // loop; the elvis then keeps the value the instance already had, and the same holds through
      // version below.
      it.id = id ?: it.id
      it.platform = platform ?: it.platform
      it.timestamp = timestamp ?: it.timestamp
      it.type = type ?: it.type
      if (uidSet) {
        it.uid = uid
      }
      if (userTagsSet) {
        it.userTags = userTags
      }
      if (userTypeSet) {
        it.userType = userType
      }
      it.version = version ?: it.version
    }
    return result
  }

  /**
   * Accepts only a non-null value; callers holding a nullable CaptionSettings must wrap this
   * adapter with nullSafe(), as the message says.
   */
  public override fun toJson(writer: JsonWriter, value_: CaptionSettings?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every key is written unconditionally, in the same order as options. For the nullable fields,
    // the writer's serializeNulls setting decides whether a null entry actually appears.
    writer.beginObject()
    writer.name("template_id")
    intAdapter.toJson(writer, value_.templateId)
    writer.name("is_adjusted")
    booleanAdapter.toJson(writer, value_.isAdjusted)
    writer.name("is_applied_custom_template")
    booleanAdapter.toJson(writer, value_.isAppliedCustomTemplate)
    writer.name("custom_template_count")
    intAdapter.toJson(writer, value_.customTemplateCount)
    writer.name("modified_style")
    modifiedStyleAdapter.toJson(writer, value_.modifiedStyle)
    writer.name("asr_vendor")
    stringAdapter.toJson(writer, value_.asrVendor)
    writer.name("asr_language")
    stringAdapter.toJson(writer, value_.asrLanguage)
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
}
