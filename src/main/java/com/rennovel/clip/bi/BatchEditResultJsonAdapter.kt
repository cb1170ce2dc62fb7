/*
 * Converts BatchEditResult to and from a JSON object whose keys are listed in options, mostly
 * snake_case names that differ from the property names (for example "language" maps to
 * asrLanguage). fromJson reads each key into a local, then builds the object through a
 * constructor, using the plain one or a reflectively found defaults constructor depending on which
 * numeric keys were present. It then assigns the properties set after construction, such as id,
 * channel and userTags. toJson writes every key in the same order through the per-type adapters
 * held as fields, and the cached constructor is the only mutable state shared between calls.
 */
package com.rennovel.clip.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor

public class BatchEditResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BatchEditResult>() {
  /**
   * The position of each name here is the index selectName returns, so each branch number in
   * fromJson must match its key's position; reordering one without the other sends values into the
   * wrong local.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("shotId", "asr_phrases",
      "edited_phrases", "asr_vendor", "language", "add_words", "edit_words", "delete_words",
      "asr_words", "final_words", "error_rate", "asr_mode", "id", "channel", "country_name",
      "current_page", "device_id", "doc_version", "group_name", "platform", "timestamp", "type",
      "uid", "user_tags", "user_type", "version")

  /**
   * Each value type gets one adapter, looked up once when this adapter is built and reused for
   * every property of that type, e.g. all five word counts share intAdapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "shotId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "addWords")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "errorRate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "channel")

  /**
   * Int::class.javaObjectType asks for the boxed Integer so docVersion can hold null, unlike
   * intAdapter, which uses the primitive int type.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "docVersion")

  /**
   * Types.newParameterizedType builds the full Set<String> type so Moshi resolves the String
   * element adapter rather than a raw Set.
   */
  private val userTagsAdapter: JsonAdapter<Set<String>?> = moshi.adapter(Types.newParameterizedType(
      Set::class.java, String::class.java), emptySet(), "userTags")

  private val userTypeAdapter: JsonAdapter<UserType?> = moshi.adapter(UserType::class.java,
      emptySet(), "userType")

  @Volatile
  private var cachedConstructor: Constructor<BatchEditResult>? = null

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BatchEditResult").append(')') }

  /**
   * Required string keys throw unexpectedNull on an explicit JSON null and missingProperty when
   * absent, while keys not in options are skipped.
   */
  public override fun fromJson(reader: JsonReader): BatchEditResult {
    var shotId: String? = null
    var asrPhrases: String? = null
    var editedPhrases: String? = null
    var asrVendor: String? = null
    var asrLanguage: String? = null
    var addWords: Int = 0
    var editWords: Int = 0
    var deleteWords: Int = 0
    var asrWords: Int = 0
    var finalWords: Int = 0
    var errorRate: Double = 0.0
    var asrMode: String? = null
    var id: String? = null
    var channel: String? = null
    // Each has flag records that a nullable key was present, even with a null value, so an
    // explicit JSON null overwrites the property while an absent key keeps the value set during
    // construction.
    var hasChannel = 0
    var countryName: String? = null
    var hasCountryName = 0
    var currentPage: String? = null
    var hasCurrentPage = 0
    var deviceId: String? = null
    var hasDeviceId = 0
    var docVersion: Int? = null
    var hasDocVersion = 0
    var groupName: String? = null
    var hasGroupName = 0
    var platform: String? = null
    var timestamp: String? = null
    var type: String? = null
    var uid: String? = null
    var hasUid = 0
    var userTags: Set<String>? = null
    var hasUserTags = 0
    var userType: UserType? = null
    var hasUserType = 0
    var version: String? = null
    // mask0 starts with every bit set; bits 5 to 10 are cleared as add_words, edit_words,
    // delete_words, asr_words, final_words and error_rate are read, matching those parameters'
    // positions 5 to 10 in the constructor.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue moves past the whole value, including a nested object or array, so the next
          // selectName starts at a key.
          reader.skipValue()
        }
        0 -> {
          shotId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shotId", "shotId",
              reader)
        }
        1 -> {
          asrPhrases = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asrPhrases",
              "asr_phrases", reader)
        }
        2 -> {
          editedPhrases = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editedPhrases",
              "edited_phrases", reader)
        }
        3 -> {
          asrVendor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asrVendor",
              "asr_vendor", reader)
        }
        4 -> {
          asrLanguage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asrLanguage",
              "language", reader)
        }
        5 -> {
          addWords = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addWords",
              "add_words", reader)
          // 0xffffffdf clears only bit 5 (0x20), the bit for addWords at constructor position 5.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          editWords = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editWords",
              "edit_words", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          deleteWords = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deleteWords",
              "delete_words", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          asrWords = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asrWords",
              "asr_words", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          finalWords = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finalWords",
              "final_words", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          errorRate = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorRate",
              "error_rate", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          asrMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asrMode",
              "asr_mode", reader)
        }
        12 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        13 -> {
          channel = nullableStringAdapter.fromJson(reader)
          hasChannel = 1
        }
        14 -> {
          countryName = nullableStringAdapter.fromJson(reader)
          hasCountryName = 1
        }
        15 -> {
          currentPage = nullableStringAdapter.fromJson(reader)
          hasCurrentPage = 1
        }
        16 -> {
          deviceId = nullableStringAdapter.fromJson(reader)
          hasDeviceId = 1
        }
        17 -> {
          docVersion = nullableIntAdapter.fromJson(reader)
          hasDocVersion = 1
        }
        18 -> {
          groupName = nullableStringAdapter.fromJson(reader)
          hasGroupName = 1
        }
        19 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
        }
        20 -> {
          timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
        }
        21 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        22 -> {
          uid = nullableStringAdapter.fromJson(reader)
          hasUid = 1
        }
        23 -> {
          userTags = userTagsAdapter.fromJson(reader)
          hasUserTags = 1
        }
        24 -> {
          userType = userTypeAdapter.fromJson(reader)
          hasUserType = 1
        }
        25 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
        }
      }
    }
    reader.endObject()
    val localResult: BatchEditResult
    // 0xfffff81f is -1 with bits 5 to 10 (0x7E0) cleared, so the plain constructor runs only when
    // all six numeric keys were read. Example: if error_rate is absent, mask0 ends as 0xfffffc1f,
    // bit 10 stays set, and the reflective path lets the constructor supply errorRate's default
    // instead of the local 0.0.
    if (mask0 == 0xfffff81f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      localResult = BatchEditResult(
        shotId = shotId ?: throw Util.missingProperty("shotId", "shotId", reader),
        asrPhrases = asrPhrases ?: throw Util.missingProperty("asrPhrases", "asr_phrases", reader),
        editedPhrases = editedPhrases ?: throw Util.missingProperty("editedPhrases",
            "edited_phrases", reader),
        asrVendor = asrVendor ?: throw Util.missingProperty("asrVendor", "asr_vendor", reader),
        asrLanguage = asrLanguage ?: throw Util.missingProperty("asrLanguage", "language", reader),
        addWords = addWords,
        editWords = editWords,
        deleteWords = deleteWords,
        asrWords = asrWords,
        finalWords = finalWords,
        errorRate = errorRate,
        asrMode = asrMode ?: throw Util.missingProperty("asrMode", "asr_mode", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<BatchEditResult>? = this.cachedConstructor
      if (localConstructor == null) {
        // The parameter list is the twelve constructor properties, then the int mask, then the
        // marker type; a set mask bit makes the constructor use its default at that position, so
        // the zero placeholders in the locals are ignored.
        localConstructor = BatchEditResult::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Double::class.javaPrimitiveType,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = localConstructor
      }
      // The trailing null fills the marker parameter; an absent required string still throws
      // missingProperty before the call.
      localResult = localConstructor.newInstance(
          shotId ?: throw Util.missingProperty("shotId", "shotId", reader), // 0
          asrPhrases ?: throw Util.missingProperty("asrPhrases", "asr_phrases", reader), // 1
          editedPhrases ?: throw Util.missingProperty("editedPhrases", "edited_phrases", reader), // 2
          asrVendor ?: throw Util.missingProperty("asrVendor", "asr_vendor", reader), // 3
          asrLanguage ?: throw Util.missingProperty("asrLanguage", "language", reader), // 4
          addWords, // 5
          editWords, // 6
          deleteWords, // 7
          asrWords, // 8
          finalWords, // 9
          errorRate, // 10
          asrMode ?: throw Util.missingProperty("asrMode", "asr_mode", reader), // 11
          mask0, // 12
          null // 13
      )
    }
    // id, platform, timestamp, type and version cannot arrive as explicit nulls because the read
    // would have thrown, so null here means the key was absent and the constructed value is kept.
    localResult.id = id ?: localResult.id
    if (hasChannel != 0) {
      localResult.channel = channel
    }
    if (hasCountryName != 0) {
      localResult.countryName = countryName
    }
    if (hasCurrentPage != 0) {
      localResult.currentPage = currentPage
    }
    if (hasDeviceId != 0) {
      localResult.deviceId = deviceId
    }
    if (hasDocVersion != 0) {
      localResult.docVersion = docVersion
    }
    if (hasGroupName != 0) {
      localResult.groupName = groupName
    }
    localResult.platform = platform ?: localResult.platform
    localResult.timestamp = timestamp ?: localResult.timestamp
    localResult.type = type ?: localResult.type
    if (hasUid != 0) {
      localResult.uid = uid
    }
    if (hasUserTags != 0) {
      localResult.userTags = userTags
    }
    if (hasUserType != 0) {
      localResult.userType = userType
    }
    localResult.version = version ?: localResult.version
    return localResult
  }

  /**
   * Writes all 26 keys in the same order as options; a null value throws instead of writing JSON
   * null, so a caller that needs null output wraps this adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: BatchEditResult?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("shotId")
    stringAdapter.toJson(writer, value.shotId)
    writer.name("asr_phrases")
    stringAdapter.toJson(writer, value.asrPhrases)
    writer.name("edited_phrases")
    stringAdapter.toJson(writer, value.editedPhrases)
    writer.name("asr_vendor")
    stringAdapter.toJson(writer, value.asrVendor)
    writer.name("language")
    stringAdapter.toJson(writer, value.asrLanguage)
    writer.name("add_words")
    intAdapter.toJson(writer, value.addWords)
    writer.name("edit_words")
    intAdapter.toJson(writer, value.editWords)
    writer.name("delete_words")
    intAdapter.toJson(writer, value.deleteWords)
    writer.name("asr_words")
    intAdapter.toJson(writer, value.asrWords)
    writer.name("final_words")
    intAdapter.toJson(writer, value.finalWords)
    writer.name("error_rate")
    doubleAdapter.toJson(writer, value.errorRate)
    writer.name("asr_mode")
    stringAdapter.toJson(writer, value.asrMode)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("channel")
    // Nullable properties go through the nullable adapters, so a null property is handed to the
    // writer as a JSON null.
    nullableStringAdapter.toJson(writer, value.channel)
    writer.name("country_name")
    nullableStringAdapter.toJson(writer, value.countryName)
    writer.name("current_page")
    nullableStringAdapter.toJson(writer, value.currentPage)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value.deviceId)
    writer.name("doc_version")
    nullableIntAdapter.toJson(writer, value.docVersion)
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
}
