/*
 * Converts AlignedPhraseError to and from a JSON object with Moshi. fromJson reads each known key
 * into a local, chosen by the key's index in options, and skips unknown keys. It then builds the
 * object through the primary constructor, or through the default-argument constructor found by
 * reflection and cached in constructorRef when a duration key was absent. Afterwards it copies the
 * inherited event properties onto the result, keeping the object's own values for keys that never
 * appeared. toJson writes every property back under the same keys, in the order of options.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class AlignedPhraseErrorJsonAdapter(moshi: Moshi) : JsonAdapter<AlignedPhraseError>() {
  /**
   * The position of each name is the index selectName returns, and the when in fromJson maps those
   * indexes to properties, so adding or moving a name means renumbering the branches. Several keys
   * are snake_case while the properties they fill are camelCase.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayText", "subOriginPhrases",
      "trimmed", "alignedResult", "prevSilenceDuration", "nextSilenceDuration", "startPts",
      "endPtsExclusive", "id", "channel", "country_name", "current_page", "device_id", "group_name",
      "platform", "timestamp", "type", "uid", "user_tags", "user_type", "version")

  /**
   * One adapter serves every non-null String property, both when reading and when writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "displayText")

  /**
   * Adapter for primitive long, shared by all four Long properties.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "prevSilenceDuration")

  /**
   * Same lookup as stringAdapter; only the declared type differs, so fromJson keeps a null it
   * returns instead of rejecting it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "channel")

  private val setOfStringAdapter: JsonAdapter<Set<String>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
      "userTags")

  private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java,
      emptySet(), "userType")

  @Volatile
  private var constructorRef: Constructor<AlignedPhraseError>? = null

  override fun fromJson(reader: JsonReader): AlignedPhraseError {
    var displayText: String? = null
    var subOriginPhrases: String? = null
    var trimmed: String? = null
    var alignedResult: String? = null
    // These two start at 0L rather than null because they go to primitive long constructor
    // parameters even when the key was absent; mask0 decides whether the constructor keeps that
    // value.
    var prevSilenceDuration: Long? = 0L
    var nextSilenceDuration: Long? = 0L
    var startPts: Long? = null
    var endPtsExclusive: Long? = null
    var id: String? = null
    var channel: String? = null
    // Each *_set flag records that the key appeared, so for nullable properties an explicit JSON
    // null can be told apart from an absent key.
    var channel_set = false
    var country_name: String? = null
    var countryName_set = false
    var current_page: String? = null
    var currentPage_set = false
    var device_id: String? = null
    var deviceId_set = false
    var group_name: String? = null
    var groupName_set = false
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
    // Bit mask of constructor parameters still to be defaulted: all 32 bits start set, and reading
    // a duration clears its bit (bit 4 for prevSilenceDuration, bit 5 for nextSilenceDuration).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the name in options, or -1 for a name not listed there.
      when (reader.selectName(options)) {
        // A key present with a null value fails at once through unexpectedNull; a required key
        // that never appears is reported after the loop through missingProperty.
        0 -> displayText = stringAdapter.fromJson(reader) ?: throw unexpectedNull("displayText",
            "displayText", reader)
        1 -> subOriginPhrases = stringAdapter.fromJson(reader) ?: throw unexpectedNull("subOriginPhrases",
            "subOriginPhrases", reader)
        2 -> trimmed = stringAdapter.fromJson(reader) ?: throw unexpectedNull("trimmed", "trimmed",
            reader)
        3 -> alignedResult = stringAdapter.fromJson(reader) ?: throw unexpectedNull("alignedResult",
            "alignedResult", reader)
        4 -> {
          prevSilenceDuration = longAdapter.fromJson(reader) ?: throw unexpectedNull("prevSilenceDuration",
              "prevSilenceDuration", reader)
          // 0xffffffef has only bit 4 clear, so this marks the fifth constructor parameter as
          // supplied.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          nextSilenceDuration = longAdapter.fromJson(reader) ?: throw unexpectedNull("nextSilenceDuration",
              "nextSilenceDuration", reader)
          // 0xffffffdf has only bit 5 clear, marking the sixth parameter as supplied.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> startPts = longAdapter.fromJson(reader) ?: throw unexpectedNull("startPts", "startPts",
            reader)
        7 -> endPtsExclusive = longAdapter.fromJson(reader) ?: throw unexpectedNull("endPtsExclusive",
            "endPtsExclusive", reader)
        8 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        9 -> {
          // A JSON null is kept as null here, and the flag still marks the key as present.
          channel = nullableStringAdapter.fromJson(reader)
          channel_set = true
        }
        10 -> {
          country_name = nullableStringAdapter.fromJson(reader)
          countryName_set = true
        }
        11 -> {
          current_page = nullableStringAdapter.fromJson(reader)
          currentPage_set = true
        }
        12 -> {
          device_id = nullableStringAdapter.fromJson(reader)
          deviceId_set = true
        }
        13 -> {
          group_name = nullableStringAdapter.fromJson(reader)
          groupName_set = true
        }
        14 -> platform = stringAdapter.fromJson(reader) ?: throw unexpectedNull("platform",
            "platform", reader)
        15 -> timestamp = stringAdapter.fromJson(reader) ?: throw unexpectedNull("timestamp",
            "timestamp", reader)
        16 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        17 -> {
          uid = nullableStringAdapter.fromJson(reader)
          uid_set = true
        }
        18 -> {
          user_tags = setOfStringAdapter.fromJson(reader)
          userTags_set = true
        }
        19 -> {
          user_type = userTypeAdapter.fromJson(reader)
          userType_set = true
        }
        20 -> version = stringAdapter.fromJson(reader) ?: throw unexpectedNull("version", "version",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: AlignedPhraseError
    // Both defaulted durations were read, so the primary constructor can be used directly.
    if (mask0 == 0xffffffcf.toInt()) {
      // Arguments are evaluated left to right, so when several required keys are absent only the
      // first one in this list is reported.
      result = AlignedPhraseError(
          displayText ?: throw missingProperty("displayText", "displayText", reader),
          subOriginPhrases ?: throw missingProperty("subOriginPhrases", "subOriginPhrases", reader),
          trimmed ?: throw missingProperty("trimmed", "trimmed", reader),
          alignedResult ?: throw missingProperty("alignedResult", "alignedResult", reader),
          prevSilenceDuration!!,
          nextSilenceDuration!!,
          startPts ?: throw missingProperty("startPts", "startPts", reader),
          endPtsExclusive ?: throw missingProperty("endPtsExclusive", "endPtsExclusive", reader)
      )
    } else {
      // Looks up the constructor Kotlin provides for default arguments: the eight property
      // parameters, then an int mask and a marker parameter. The lookup runs only while
      // constructorRef is empty; two threads reaching it together may both look it up and each
      // store the result.
      val constructor: Constructor<AlignedPhraseError> = this.constructorRef ?: AlignedPhraseError::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // Bits still set in mask0 make the constructor use the declared default for that duration
      // instead of the 0L passed; with only prevSilenceDuration read, mask0 is 0xffffffef, bit 5
      // stays set and nextSilenceDuration gets its default. The trailing null fills the marker
      // parameter.
      result = constructor.newInstance(
          displayText ?: throw missingProperty("displayText", "displayText", reader),
          subOriginPhrases ?: throw missingProperty("subOriginPhrases", "subOriginPhrases", reader),
          trimmed ?: throw missingProperty("trimmed", "trimmed", reader),
          alignedResult ?: throw missingProperty("alignedResult", "alignedResult", reader),
          prevSilenceDuration,
          nextSilenceDuration,
          startPts ?: throw missingProperty("startPts", "startPts", reader),
          endPtsExclusive ?: throw missingProperty("endPtsExclusive", "endPtsExclusive", reader),
          mask0,
          null
      )
    }
    // Properties outside the constructor are applied afterwards. Non-null ones fall back to the
    // value the object already holds when the key was absent, since a JSON null for them has
    // already thrown while reading.
    result.id = id ?: result.id
    // Nullable ones are assigned only when their key appeared, so an explicit null overwrites the
    // object's value while an absent key leaves it.
    if (channel_set) {
      result.channel = channel
    }
    if (countryName_set) {
      result.countryName = country_name
    }
    if (currentPage_set) {
      result.currentPage = current_page
    }
    if (deviceId_set) {
      result.deviceId = device_id
    }
    if (groupName_set) {
      result.groupName = group_name
    }
    result.platform = platform ?: result.platform
    result.timestamp = timestamp ?: result.timestamp
    result.type = type ?: result.type
    if (uid_set) {
      result.uid = uid
    }
    if (userTags_set) {
      result.userTags = user_tags
    }
    if (userType_set) {
      result.userType = user_type
    }
    result.version = version ?: result.version
    return result
  }

  /**
   * Writes all twenty-one keys in the same order as options, whether or not a value equals its
   * default. Nullable properties are written as JSON null, which JsonWriter drops together with
   * the name unless serializeNulls is on.
   */
  override fun toJson(writer: JsonWriter, value_: AlignedPhraseError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayText")
    stringAdapter.toJson(writer, value_.displayText)
    writer.name("subOriginPhrases")
    stringAdapter.toJson(writer, value_.subOriginPhrases)
    writer.name("trimmed")
    stringAdapter.toJson(writer, value_.trimmed)
    writer.name("alignedResult")
    stringAdapter.toJson(writer, value_.alignedResult)
    writer.name("prevSilenceDuration")
    longAdapter.toJson(writer, value_.prevSilenceDuration)
    writer.name("nextSilenceDuration")
    longAdapter.toJson(writer, value_.nextSilenceDuration)
    writer.name("startPts")
    longAdapter.toJson(writer, value_.startPts)
    writer.name("endPtsExclusive")
    longAdapter.toJson(writer, value_.endPtsExclusive)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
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
   * Capacity 40 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 18
   * for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AlignedPhraseError").append(')')
    }
}
