/*
 * Converts VideoExportSuccess events to and from JSON objects with Moshi. fromJson reads keys in
 * any order into local variables and uses a bitmask to record which defaulted constructor
 * parameters were present. It then builds the event either by a direct constructor call or through
 * the reflective defaults constructor. After that it assigns the properties that are not
 * constructor parameters. toJson writes every key in a fixed order. The type adapters are resolved
 * once from the given Moshi instance, and the reflected constructor is cached across calls.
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

class VideoExportSuccessJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoExportSuccess>() {
  /**
   * selectName reports keys by their index in this list. Indexes 0 to 11 map to the constructor
   * parameters in declaration order, with index 9, maturity, filling userGreyscaleX. Indexes 12 to
   * 24 map to properties assigned after construction. Matching is exact, so is_lan_Same must keep
   * its mixed case, and reordering this list means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("video_width", "video_height",
      "framerate", "duration", "video_bitrate", "file_size", "remaining_count", "source",
      "is_lan_Same", "maturity", "retry_count", "shot_id", "channel", "country_name",
      "current_page", "device_id", "group_name", "id", "platform", "timestamp", "type", "uid",
      "user_tags", "user_type", "version")

  /**
   * Boxed Int adapter for the nullable Int parameters, so a JSON null reads as null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "videoWidth")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "duration")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "source")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isLanSame")

  /**
   * Adapter for the primitive Int parameters userGreyscaleX and retryCount; fromJson turns any
   * null result into an error.
   */
  private val intAdapter1: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "userGreyscaleX")

  /**
   * Same String type as stringAdapter, but used where a JSON null is an accepted value; the
   * callers of stringAdapter throw on null instead.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "channel")

  private val setOfStringAdapter: JsonAdapter<Set<String>?> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "userTags")

  private val userTypeAdapter: JsonAdapter<UserType?> = moshi.adapter(UserType::class.java,
      emptySet(), "userType")

  @Volatile
  private var constructorRef: Constructor<VideoExportSuccess>? = null

  /**
   * Gives a fixed label for printing; 40 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("VideoExportSuccess").append(')')
  }

  /**
   * Reads one JSON object and ignores unknown keys. It throws when source, shot_id, maturity,
   * retry_count, id, platform, timestamp, type or version holds a JSON null, and when source or
   * shot_id is absent.
   */
  override fun fromJson(reader: JsonReader): VideoExportSuccess {
    var videoWidth: Int? = null
    var videoHeight: Int? = null
    var framerate: Int? = null
    var duration: Long? = null
    var videoBitrate: Int? = null
    var fileSize: Long? = null
    var remainingCount: Int? = null
    var source: String? = null
    var isLanSame: Boolean? = null
    // Starts at 0, like the constructor default, and is only replaced by a non-null read, so the
    // later !! never meets null.
    var userGreyscaleX: Int? = 0
    var retryCount: Int? = 0
    var shotId: String? = null
    var channel: String? = null
    // Each *Set flag records whether its key appeared, so an explicit JSON null can be told apart
    // from an absent key when the properties are assigned after construction.
    var channelSet: Boolean? = false
    var countryName: String? = null
    var countryNameSet: Boolean? = false
    var currentPage: String? = null
    var currentPageSet: Boolean? = false
    var deviceId: String? = null
    var deviceIdSet: Boolean? = false
    var groupName: String? = null
    var groupNameSet: Boolean? = false
    var id: String? = null
    var platform: String? = null
    var timestamp: String? = null
    var type: String? = null
    var uid: String? = null
    var uidSet: Boolean? = false
    var userTags: Set<String>? = null
    var userTagsSet: Boolean? = false
    var userType: UserType? = null
    var userTypeSet: Boolean? = false
    var version: String? = null
    // Keeps one bit per constructor parameter, bit i for parameter i, all set at the start;
    // reading a defaulted parameter clears its bit. The bits for source (7) and shotId (11) are
    // never cleared, because those parameters have no default.
    var mask0 = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name that is not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          videoWidth = intAdapter.fromJson(reader)
          // 0xfffffffe clears bit 0 for videoWidth, and each later branch clears the bit for its
          // own parameter index; for example, 0xfffffeff clears bit 8 for isLanSame.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          videoHeight = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          framerate = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          duration = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          videoBitrate = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          fileSize = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          remainingCount = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // No mask bit changes here: a JSON null fails at once, and a missing key fails when the
          // object is built.
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)

        }
        8 -> {
          isLanSame = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // The error names both the Kotlin property userGreyscaleX and the JSON key maturity.
          userGreyscaleX = intAdapter1.fromJson(reader) ?: throw Util.unexpectedNull("userGreyscaleX",
              "maturity", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          retryCount = intAdapter1.fromJson(reader) ?: throw Util.unexpectedNull("retryCount",
              "retry_count", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          shotId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shotId", "shot_id",
              reader)

        }
        12 -> {
          channel = nullableStringAdapter.fromJson(reader)
          channelSet = true
        }
        13 -> {
          countryName = nullableStringAdapter.fromJson(reader)
          countryNameSet = true
        }
        14 -> {
          currentPage = nullableStringAdapter.fromJson(reader)
          currentPageSet = true
        }
        15 -> {
          deviceId = nullableStringAdapter.fromJson(reader)
          deviceIdSet = true
        }
        16 -> {
          groupName = nullableStringAdapter.fromJson(reader)
          groupNameSet = true
        }
        17 -> {
          // id, platform, timestamp, type and version reject JSON null, so a null local later can
          // only mean the key was absent.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        18 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)

        }
        19 -> {
          timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)

        }
        20 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        21 -> {
          uid = nullableStringAdapter.fromJson(reader)
          uidSet = true
        }
        22 -> {
          userTags = setOfStringAdapter.fromJson(reader)
          userTagsSet = true
        }
        23 -> {
          userType = userTypeAdapter.fromJson(reader)
          userTypeSet = true
        }
        24 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)

        }
      }
    }
    reader.endObject()
    // 0xfffff880 has only bits 7, 11 and those above 11 set, which means all ten defaulted
    // parameters were read. For example, a payload missing only retry_count leaves bit 10 set,
    // gives 0xfffffc80 and takes the reflective path.
    if (mask0 == 0xfffff880.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VideoExportSuccess(  videoWidth = videoWidth,
          videoHeight = videoHeight,
          framerate = framerate,
          duration = duration,
          videoBitrate = videoBitrate,
          fileSize = fileSize,
          remainingCount = remainingCount,
          source = source ?: throw Util.missingProperty("source", "source", reader),
          isLanSame = isLanSame,
          userGreyscaleX = userGreyscaleX!!,
          retryCount = retryCount!!,
          shotId = shotId ?: throw Util.missingProperty("shotId", "shot_id",
              reader)
      ).apply {
        // When the flag is set, the read value wins even if it is null; otherwise the property
        // keeps whatever the new object already holds.
        this.channel = if (channelSet!!) {
          channel
        } else {
          this.channel
        }
        this.countryName = if (countryNameSet!!) {
          countryName
        } else {
          this.countryName
        }
        this.currentPage = if (currentPageSet!!) {
          currentPage
        } else {
          this.currentPage
        }
        this.deviceId = if (deviceIdSet!!) {
          deviceId
        } else {
          this.deviceId
        }
        this.groupName = if (groupNameSet!!) {
          groupName
        } else {
          this.groupName
        }
        // Keeps the object's own value when the key was absent, since a present key holding null
        // already threw.
        this.id = id ?:
        this.id
        this.platform = platform ?:
        this.platform
        this.timestamp = timestamp ?:
        this.timestamp
        this.type = type ?:
        this.type
        this.uid = if (uidSet!!) {
          uid
        } else {
          this.uid
        }
        this.userTags = if (userTagsSet!!) {
          userTags
        } else {
          this.userTags
        }
        this.userType = if (userTypeSet!!) {
          userType
        } else {
          this.userType
        }
        this.version = version ?:
        this.version
      }
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VideoExportSuccess> = this.constructorRef ?:
          VideoExportSuccess::class.java.getDeclaredConstructor(Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Long::class.javaObjectType,
              Int::class.javaObjectType, Long::class.javaObjectType, Int::class.javaObjectType,
              String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Caches the lookup. The parameter list is the twelve constructor parameter types,
                // followed by the Int mask and the DefaultConstructorMarker that Kotlin's
                // synthetic defaults constructor takes.
                this.constructorRef = it
              }
      // Passes mask0 so the constructor uses the default for each defaulted parameter whose bit is
      // still set, ignoring the value passed in that slot. For example, a payload with only
      // source, shot_id and video_width gives 0xfffffffe: videoWidth is used, and the other nine
      // defaulted parameters, including retryCount's 0, come from their defaults. Bits 7 and 11
      // stay set but have no effect, and the marker argument is null.
      return localConstructor.newInstance(
          videoWidth,
          videoHeight,
          framerate,
          duration,
          videoBitrate,
          fileSize,
          remainingCount,
          source ?: throw Util.missingProperty("source", "source", reader),
          isLanSame,
          userGreyscaleX,
          retryCount,
          shotId ?: throw Util.missingProperty("shotId", "shot_id", reader),
          mask0,
          null
      ).apply {
        // These assignments repeat those on the direct path, because these properties are outside
        // both constructors.
        this.channel = if (channelSet!!) {
          channel
        } else {
          this.channel
        }
        this.countryName = if (countryNameSet!!) {
          countryName
        } else {
          this.countryName
        }
        this.currentPage = if (currentPageSet!!) {
          currentPage
        } else {
          this.currentPage
        }
        this.deviceId = if (deviceIdSet!!) {
          deviceId
        } else {
          this.deviceId
        }
        this.groupName = if (groupNameSet!!) {
          groupName
        } else {
          this.groupName
        }
        this.id = id ?:
        this.id
        this.platform = platform ?:
        this.platform
        this.timestamp = timestamp ?:
        this.timestamp
        this.type = type ?:
        this.type
        this.uid = if (uidSet!!) {
          uid
        } else {
          this.uid
        }
        this.userTags = if (userTagsSet!!) {
          userTags
        } else {
          this.userTags
        }
        this.userType = if (userTypeSet!!) {
          userType
        } else {
          this.userType
        }
        this.version = version ?:
        this.version
      }
    }
  }

  /**
   * Writes all 25 keys in the order of options, and throws NullPointerException for a null event,
   * so nullable use must go through nullSafe(). Whether null values appear in the output depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: VideoExportSuccess?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("video_width")
    intAdapter.toJson(writer, value.videoWidth)
    writer.name("video_height")
    intAdapter.toJson(writer, value.videoHeight)
    writer.name("framerate")
    intAdapter.toJson(writer, value.framerate)
    writer.name("duration")
    longAdapter.toJson(writer, value.duration)
    writer.name("video_bitrate")
    intAdapter.toJson(writer, value.videoBitrate)
    writer.name("file_size")
    longAdapter.toJson(writer, value.fileSize)
    writer.name("remaining_count")
    intAdapter.toJson(writer, value.remainingCount)
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    // The mixed-case key matches its options entry, so the output reads back in.
    writer.name("is_lan_Same")
    booleanAdapter.toJson(writer, value.isLanSame)
    writer.name("maturity")
    // userGreyscaleX is written under the key maturity, which is the key fromJson reads it from.
    intAdapter1.toJson(writer, value.userGreyscaleX)
    writer.name("retry_count")
    intAdapter1.toJson(writer, value.retryCount)
    writer.name("shot_id")
    stringAdapter.toJson(writer, value.shotId)
    writer.name("channel")
    nullableStringAdapter.toJson(writer, value.channel)
    writer.name("country_name")
    nullableStringAdapter.toJson(writer, value.countryName)
    writer.name("current_page")
    nullableStringAdapter.toJson(writer, value.currentPage)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value.deviceId)
    writer.name("group_name")
    nullableStringAdapter.toJson(writer, value.groupName)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value.uid)
    writer.name("user_tags")
    setOfStringAdapter.toJson(writer, value.userTags)
    writer.name("user_type")
    userTypeAdapter.toJson(writer, value.userType)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.endObject()
  }
}
