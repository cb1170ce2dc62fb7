package com.rennovel.export.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.AdapterHelpers
import unnamed.Helpers

class VideoExportSuccessJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoExportSuccess>() {
  /**
   * Each key's position in this list is its branch number in a(), so keys must be added or
   * reordered only together with those branches. "maturity" feeds userGreyscaleX, and
   * "is_lan_Same" is matched with exactly this casing.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("video_width", "video_height",
      "framerate", "duration", "video_bitrate", "file_size", "remaining_count",
      "source", "is_lan_Same", "maturity", "retry_count", "shot_id", "asr_mode",
      "project_source", "doc_version", "channel", "country_name", "current_page",
      "device_id", "group_name", "id", "platform", "timestamp", "type", "uid",
      "user_tags", "user_type", "version")

  private val nullableIntAdapter: JsonAdapter<Int?> = Helpers.adapter(moshi, Int::class.javaObjectType,
      "videoWidth")

  private val nullableLongAdapter: JsonAdapter<Long?> = Helpers.adapter(moshi, Long::class.javaObjectType,
      "duration")

  private val stringAdapter: JsonAdapter<String> = Helpers.adapter(moshi, String::class.java,
      "source")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      Helpers.adapter(moshi, Boolean::class.javaObjectType, "isLanSame")

  private val intAdapter: JsonAdapter<Int> = Helpers.adapter(moshi, Int::class.java,
      "userGreyscaleX")

  private val nullableStringAdapter: JsonAdapter<String?> =
      Helpers.adapter(moshi, String::class.java, "channel")

  private val nullableSetOfStringAdapter: JsonAdapter<Set<String>?> =
      AdapterHelpers.adapter(moshi, Types.newParameterizedType(Set::class.java, String::class.java), "userTags")

  private val nullableUserTypeAdapter: JsonAdapter<UserType?> =
      Helpers.adapter(moshi, UserType::class.java, "userType")

  /**
   * The constructor lookup is cached after first use. Two threads may both look it up, and
   * whichever result is written last is kept.
   */
  @Volatile
  private var constructorRef: Constructor<VideoExportSuccess>? = null

  /**
   * source, shot_id and asr_mode must be present and non-null or this throws. id, platform,
   * timestamp, type and version may be absent, but an explicit null throws.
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
    // These zeros are only placeholders. When maturity or retry_count is absent, its mask bit
    // stays set and the constructor applies the property default instead.
    var userGreyscaleX: Int? = 0
    var retryCount: Int? = 0
    var shotId: String? = null
    var asrMode: String? = null
    var projectSource: String? = null
    var docVersion: Int? = null
    // Each Set flag separates an explicit null, which overwrites the inherited property, from an
    // absent key, which leaves the property as initialised.
    var docVersionSet = false
    var channel: String? = null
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
    // Bit n stands for constructor parameter n, and a set bit means "use the default". Reading a
    // defaulted key clears its bit, so video_width clears bit 0 with 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          videoWidth = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          videoHeight = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          framerate = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          duration = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          videoBitrate = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          fileSize = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          remainingCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        // No mask bit is cleared here because source has no default, and bit 7 stays set whatever
        // happens.
        7 -> {
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
              "source", reader)
        }
        8 -> {
          isLanSame = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // maturity may be absent, but an explicit null throws because userGreyscaleX is a
          // non-null Int.
          userGreyscaleX = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userGreyscaleX",
              "maturity", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          retryCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retryCount",
              "retry_count", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          shotId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shotId",
              "shot_id", reader)
        }
        12 -> {
          asrMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asrMode",
              "asr_mode", reader)
        }
        13 -> {
          projectSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectSource",
              "project_source", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          docVersion = nullableIntAdapter.fromJson(reader)
          docVersionSet = true
        }
        15 -> {
          channel = nullableStringAdapter.fromJson(reader)
          channelSet = true
        }
        16 -> {
          countryName = nullableStringAdapter.fromJson(reader)
          countryNameSet = true
        }
        17 -> {
          currentPage = nullableStringAdapter.fromJson(reader)
          currentPageSet = true
        }
        18 -> {
          deviceId = nullableStringAdapter.fromJson(reader)
          deviceIdSet = true
        }
        19 -> {
          groupName = nullableStringAdapter.fromJson(reader)
          groupNameSet = true
        }
        20 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        21 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
        }
        22 -> {
          timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
        }
        23 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        24 -> {
          uid = nullableStringAdapter.fromJson(reader)
          uidSet = true
        }
        25 -> {
          userTags = nullableSetOfStringAdapter.fromJson(reader)
          userTagsSet = true
        }
        26 -> {
          userType = nullableUserTypeAdapter.fromJson(reader)
          userTypeSet = true
        }
        27 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffd880 is the inverse of 0x277F, with bits 0 to 6, 8, 9, 10 and 13 cleared. That means
    // all eleven defaulted keys were read, so no default is needed.
    if (mask0 == 0xffffd880.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      val _videoWidth = videoWidth
      val _videoHeight = videoHeight
      val _framerate = framerate
      val _duration = duration
      val _videoBitrate = videoBitrate
      val _fileSize = fileSize
      val _remainingCount = remainingCount
      val _source = source ?: throw Util.missingProperty("source", "source", reader)
      val _isLanSame = isLanSame
      val _userGreyscaleX = userGreyscaleX
      val _retryCount = retryCount
      val _shotId = shotId ?: throw Util.missingProperty("shotId", "shot_id", reader)
      val _asrMode = asrMode ?: throw Util.missingProperty("asrMode", "asr_mode", reader)
      // This cannot be null here, since bit 13 is cleared only after a non-null read of
      // project_source.
      val _projectSource = projectSource as String
      return VideoExportSuccess(
        videoWidth = _videoWidth,
        videoHeight = _videoHeight,
        framerate = _framerate,
        duration = _duration,
        videoBitrate = _videoBitrate,
        fileSize = _fileSize,
        remainingCount = _remainingCount,
        source = _source,
        isLanSame = _isLanSame,
        userGreyscaleX = _userGreyscaleX!!,
        retryCount = _retryCount!!,
        shotId = _shotId,
        asrMode = _asrMode,
        projectSource = _projectSource
      ).apply {
        // This block must stay identical to the one in the defaults branch below.
        if (docVersionSet) this.docVersion = docVersion
        if (channelSet) this.channel = channel
        if (countryNameSet) this.countryName = countryName
        if (currentPageSet) this.currentPage = currentPage
        if (deviceIdSet) this.deviceId = deviceId
        if (groupNameSet) this.groupName = groupName
        // A missing key keeps whatever value the new instance already holds.
        this.id = id ?: this.id
        this.platform = platform ?: this.platform
        this.timestamp = timestamp ?: this.timestamp
        this.type = type ?: this.type
        if (uidSet) this.uid = uid
        if (userTagsSet) this.userTags = userTags
        if (userTypeSet) this.userType = userType
        this.version = version ?: this.version
      }
    } else {
      // The signature is the fourteen parameters in declaration order, followed by the mask Int
      // and the marker type. Non-null Ints are primitive int, so changing any property's type or
      // order must change this list.
      val localConstructor: Constructor<VideoExportSuccess> = this.constructorRef ?:
          VideoExportSuccess::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Long::class.javaObjectType,
          Int::class.javaObjectType, Long::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Absent defaulted fields arrive as null or 0 with their bit set, and the constructor swaps
      // in the declared default for each one.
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
          asrMode ?: throw Util.missingProperty("asrMode", "asr_mode", reader),
          projectSource,
          mask0,
          /* DefaultConstructorMarker */ null
      ).apply {
        if (docVersionSet) this.docVersion = docVersion
        if (channelSet) this.channel = channel
        if (countryNameSet) this.countryName = countryName
        if (currentPageSet) this.currentPage = currentPage
        if (deviceIdSet) this.deviceId = deviceId
        if (groupNameSet) this.groupName = groupName
        this.id = id ?: this.id
        this.platform = platform ?: this.platform
        this.timestamp = timestamp ?: this.timestamp
        this.type = type ?: this.type
        if (uidSet) this.uid = uid
        if (userTagsSet) this.userTags = userTags
        if (userTypeSet) this.userType = userType
        this.version = version ?: this.version
      }
    }
  }

  /**
   * Every property goes to its adapter in the same key order as options, null values included.
   * Only a null value_ itself is rejected.
   */
  override fun toJson(writer: JsonWriter, value_: VideoExportSuccess?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("video_width")
    nullableIntAdapter.toJson(writer, value_.videoWidth)
    writer.name("video_height")
    nullableIntAdapter.toJson(writer, value_.videoHeight)
    writer.name("framerate")
    nullableIntAdapter.toJson(writer, value_.framerate)
    writer.name("duration")
    nullableLongAdapter.toJson(writer, value_.duration)
    writer.name("video_bitrate")
    nullableIntAdapter.toJson(writer, value_.videoBitrate)
    writer.name("file_size")
    nullableLongAdapter.toJson(writer, value_.fileSize)
    writer.name("remaining_count")
    nullableIntAdapter.toJson(writer, value_.remainingCount)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("is_lan_Same")
    nullableBooleanAdapter.toJson(writer, value_.isLanSame)
    writer.name("maturity")
    intAdapter.toJson(writer, value_.userGreyscaleX)
    writer.name("retry_count")
    intAdapter.toJson(writer, value_.retryCount)
    writer.name("shot_id")
    stringAdapter.toJson(writer, value_.shotId)
    writer.name("asr_mode")
    stringAdapter.toJson(writer, value_.asrMode)
    writer.name("project_source")
    stringAdapter.toJson(writer, value_.projectSource)
    writer.name("doc_version")
    nullableIntAdapter.toJson(writer, value_.docVersion)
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
    nullableSetOfStringAdapter.toJson(writer, value_.userTags)
    writer.name("user_type")
    nullableUserTypeAdapter.toJson(writer, value_.userType)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }

  /**
   * The capacity of 40 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 18
   * for the class name and 1 for ')'.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("VideoExportSuccess").append(')')
      }
}
