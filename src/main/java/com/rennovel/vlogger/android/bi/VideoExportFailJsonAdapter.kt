/*
 * Converts VideoExportFail objects to and from JSON with Moshi, mapping snake_case keys such as
 * device_name and retry_count to the object's properties. fromJson reads each key, hands its value
 * to a per-type delegate adapter, and records which constructor arguments arrived by clearing bits
 * in a mask. After the object closes, it calls the constructor directly when every masked argument
 * was seen, or otherwise calls the Kotlin defaults constructor through reflection with that mask.
 * Properties outside the constructor are then assigned only when their key was present. toJson
 * writes all 23 keys in a fixed order.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Delegate adapters are resolved from the given Moshi once, at construction, and reused for every
 * read and write.
 */
class VideoExportFailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoExportFail>() {
  /**
   * selectName returns the index of a key in this list, and the when branches in fromJson are
   * keyed by those indexes, so adding or reordering names means renumbering the branches; a key
   * not in the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("metadata", "manufacturer", "model",
      "device_name", "locale", "stage", "free_space", "retry_count", "shot_id", "error_message",
      "id", "channel", "country_name", "current_page", "device_id", "group_name", "platform",
      "timestamp", "type", "uid", "user_tags", "user_type", "version")

  /**
   * The last argument of each lookup names a property only for Moshi's error messages; metadata is
   * never null-checked in fromJson, so a JSON null for it is passed on as null.
   */
  private val metadataAdapter: JsonAdapter<VideoMetadataForExportFail> =
      moshi.adapter(VideoMetadataForExportFail::class.java, emptySet(), "metadata")

  /**
   * One String adapter serves every non-null string key; fromJson itself throws unexpectedNull
   * when this returns null for one of them.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "manufacturer")

  /**
   * Boxed Long type, so free_space may be null and reaches the constructor as a Long object,
   * matching Long::class.javaObjectType in the reflective signature below.
   */
  private val longAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "freeSpace")

  /**
   * Primitive int lookup for retry_count; a JSON null is turned into unexpectedNull in fromJson.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "retryCount")

  /**
   * Used for every string key that may hold null: error_message, channel, country_name,
   * current_page, device_id, group_name and uid.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "errorMessage")

  private val userTagsAdapter: JsonAdapter<Set<String>?> = moshi.adapter(Types.newParameterizedType(MutableSet::class.java,
      String::class.java), emptySet(), "userTags")

  private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java,
      emptySet(), "userType")

  @Volatile
  private var constructorCache: Constructor<VideoExportFail>? = null

  /**
   * Throws unexpectedNull when a non-null key holds a JSON null, and missingProperty when shot_id
   * is absent; shot_id is the only constructor argument whose absence is an error here.
   */
  override fun fromJson(reader: JsonReader): VideoExportFail {
    reader.beginObject()
    var metadata1: VideoMetadataForExportFail? = null
    var manufacturer1: String? = null
    var model1: String? = null
    var deviceName1: String? = null
    var locale1: String? = null
    var stage1: String? = null
    var freeSpace1: Long? = null
    // Starts at 0 rather than null so it can be passed as a primitive int when retry_count is
    // absent; the defaults constructor then ignores it because bit 7 of the mask stays set.
    var retryCount1: Int? = 0
    var shotId1: String? = null
    var errorMessage1: String? = null
    var id1: String? = null
    var channel1: String? = null
    // Each Set flag records that its key appeared, even with a JSON null, so an explicit null
    // overwrites the property while a missing key keeps the instance's own value.
    var channelSet = false
    var countryName1: String? = null
    var countryNameSet = false
    var currentPage1: String? = null
    var currentPageSet = false
    var deviceId1: String? = null
    var deviceIdSet = false
    var groupName1: String? = null
    var groupNameSet = false
    var platform1: String? = null
    var timestamp1: String? = null
    var type1: String? = null
    var uid1: String? = null
    var uidSet = false
    var userTags1: Set<String>? = null
    var userTagsSet = false
    var userType1: UserType? = null
    var userTypeSet = false
    var version1: String? = null
    // Bit i stands for constructor argument i in declaration order, from metadata at bit 0 to
    // errorMessage at bit 9; all bits start set, and a bit is cleared when its key is read, so a
    // bit still set tells the defaults constructor to use the default for that argument.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          metadata1 = metadataAdapter.fromJson(reader)
          // 0xfffffffe clears bit 0; each later branch clears its own bit, e.g. 0xffffff7f clears
          // bit 7 for retry_count.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          manufacturer1 = stringAdapter.fromJson(reader)
          if (manufacturer1 == null) {
            throw unexpectedNull("manufacturer", "manufacturer", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          model1 = stringAdapter.fromJson(reader)
          if (model1 == null) {
            throw unexpectedNull("model", "model", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          deviceName1 = stringAdapter.fromJson(reader)
          if (deviceName1 == null) {
            throw unexpectedNull("deviceName", "device_name", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          locale1 = stringAdapter.fromJson(reader)
          if (locale1 == null) {
            throw unexpectedNull("locale", "locale", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          stage1 = stringAdapter.fromJson(reader)
          if (stage1 == null) {
            throw unexpectedNull("stage", "stage", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          freeSpace1 = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          retryCount1 = intAdapter.fromJson(reader)
          if (retryCount1 == null) {
            throw unexpectedNull("retryCount", "retry_count", reader)
          }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        // shot_id leaves the mask untouched; the expected final mask keeps bit 8 set, and an
        // absent shot_id is reported after the loop.
        8 -> {
          shotId1 = stringAdapter.fromJson(reader)
          if (shotId1 == null) {
            throw unexpectedNull("shotId", "shot_id", reader)
          }
        }
        9 -> {
          errorMessage1 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        // id and the keys after it are not constructor arguments, so they touch no mask bit and
        // are assigned after construction.
        10 -> {
          id1 = stringAdapter.fromJson(reader)
          if (id1 == null) {
            throw unexpectedNull("id", "id", reader)
          }
        }
        11 -> {
          channel1 = nullableStringAdapter.fromJson(reader)
          channelSet = true
        }
        12 -> {
          countryName1 = nullableStringAdapter.fromJson(reader)
          countryNameSet = true
        }
        13 -> {
          currentPage1 = nullableStringAdapter.fromJson(reader)
          currentPageSet = true
        }
        14 -> {
          deviceId1 = nullableStringAdapter.fromJson(reader)
          deviceIdSet = true
        }
        15 -> {
          groupName1 = nullableStringAdapter.fromJson(reader)
          groupNameSet = true
        }
        16 -> {
          platform1 = stringAdapter.fromJson(reader)
          if (platform1 == null) {
            throw unexpectedNull("platform", "platform", reader)
          }
        }
        17 -> {
          timestamp1 = stringAdapter.fromJson(reader)
          if (timestamp1 == null) {
            throw unexpectedNull("timestamp", "timestamp", reader)
          }
        }
        18 -> {
          type1 = stringAdapter.fromJson(reader)
          if (type1 == null) {
            throw unexpectedNull("type", "type", reader)
          }
        }
        19 -> {
          uid1 = nullableStringAdapter.fromJson(reader)
          uidSet = true
        }
        20 -> {
          userTags1 = userTagsAdapter.fromJson(reader)
          userTagsSet = true
        }
        21 -> {
          userType1 = userTypeAdapter.fromJson(reader)
          userTypeSet = true
        }
        22 -> {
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
    // Consumes the closing brace; it must follow the loop and come before construction so the
    // reader is left just past this object.
    reader.endObject()
    // 0xfffffd00 has bits 0 to 7 and bit 9 clear, which happens only when all nine keys that clear
    // a bit were read; e.g. with free_space missing, bit 6 stays set, the mask is 0xfffffd40 and
    // the reflective path below is taken.
    if (mask0 == 0xfffffd00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      val retryCount2 = retryCount1!!
      // Checked after the object is closed, so an absent shot_id is reported instead of a null
      // being passed on; a JSON null for it was already rejected in the loop.
      if (shotId1 == null) {
        throw missingProperty("shotId", "shot_id", reader)
      }
      // These non-null assertions hold because each of these keys cleared its bit only after its
      // null check passed.
      return VideoExportFail(
          metadata = metadata1,
          manufacturer = manufacturer1!!,
          model = model1!!,
          deviceName = deviceName1!!,
          locale = locale1!!,
          stage = stage1!!,
          freeSpace = freeSpace1,
          retryCount = retryCount2,
          shotId = shotId1!!,
          errorMessage = errorMessage1
      ).apply {
        // Keys read with the non-null adapter cannot hold null here, so null means absent and the
        // value set by the constructor is kept.
        id = id1 ?: this.id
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
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<VideoExportFail> = this.constructorCache ?:
        VideoExportFail::class.java.getDeclaredConstructor(VideoMetadataForExportFail::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
    // Same check as the direct path, made after the constructor lookup but before any instance is
    // built.
    if (shotId1 == null) {
      throw missingProperty("shotId", "shot_id", reader)
    }
    // Arguments follow the parameter order looked up above: the ten properties, then the mask,
    // whose set bits select defaults, and a null marker; e.g. if only retry_count was absent, the
    // mask is 0xfffffd80 and the placeholder 0 is replaced by the default.
    val localInstance = localConstructor.newInstance(
        /* metadata = */ metadata1,
        /* manufacturer = */ manufacturer1,
        /* model = */ model1,
        /* deviceName = */ deviceName1,
        /* locale = */ locale1,
        /* stage = */ stage1,
        /* freeSpace = */ freeSpace1,
        /* retryCount = */ retryCount1,
        /* shotId = */ shotId1,
        /* errorMessage = */ errorMessage1,
        /* mask = */ mask0,
        /* DefaultConstructorMarker = */ null
    )
    // Same assignments as the direct path: non-null keys fall back to the current value, and
    // nullable keys apply only when their flag is set.
    localInstance.id = id1 ?: localInstance.id
    if (channelSet) {
      localInstance.channel = channel1
    }
    if (countryNameSet) {
      localInstance.countryName = countryName1
    }
    if (currentPageSet) {
      localInstance.currentPage = currentPage1
    }
    if (deviceIdSet) {
      localInstance.deviceId = deviceId1
    }
    if (groupNameSet) {
      localInstance.groupName = groupName1
    }
    localInstance.platform = platform1 ?: localInstance.platform
    localInstance.timestamp = timestamp1 ?: localInstance.timestamp
    localInstance.type = type1 ?: localInstance.type
    if (uidSet) {
      localInstance.uid = uid1
    }
    if (userTagsSet) {
      localInstance.userTags = userTags1
    }
    if (userTypeSet) {
      localInstance.userType = userType1
    }
    localInstance.version = version1 ?: localInstance.version
    return localInstance
  }

  /**
   * Writes every property under its JSON key in options order; null values go through the
   * delegates, and the writer's serializeNulls setting decides whether those keys appear.
   */
  override fun toJson(writer: JsonWriter, value_: VideoExportFail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("metadata")
    metadataAdapter.toJson(writer, value_.metadata)
    writer.name("manufacturer")
    stringAdapter.toJson(writer, value_.manufacturer)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("device_name")
    stringAdapter.toJson(writer, value_.deviceName)
    writer.name("locale")
    stringAdapter.toJson(writer, value_.locale)
    writer.name("stage")
    stringAdapter.toJson(writer, value_.stage)
    writer.name("free_space")
    longAdapter.toJson(writer, value_.freeSpace)
    writer.name("retry_count")
    intAdapter.toJson(writer, value_.retryCount)
    writer.name("shot_id")
    stringAdapter.toJson(writer, value_.shotId)
    writer.name("error_message")
    nullableStringAdapter.toJson(writer, value_.errorMessage)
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
    userTagsAdapter.toJson(writer, value_.userTags)
    writer.name("user_type")
    userTypeAdapter.toJson(writer, value_.userType)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length of GeneratedJsonAdapter(VideoExportFail): 20 + 1 + 15 + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter")
      append('(')
      append("VideoExportFail")
      append(')')
    }
}
