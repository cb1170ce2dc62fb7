/*
 * Converts VideoExportSuccess to and from JSON under snake_case keys, covering both its own
 * constructor fields and the fields it inherits from BaseExportEvent. Reading, in a, walks the
 * object key by key, matches each key to its position in options and fills a local variable, while
 * mask0 and the *Set flags record which keys appeared. After the loop the object is built by the
 * plain constructor when every defaulted field was read, or otherwise by a cached reflective
 * constructor that applies Kotlin defaults; inherited fields are then assigned onto the new
 * instance. Writing, in g, passes every property to its adapter under a fixed key order.
 */
package com.rennovel.export.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import unnamed.AdapterHelpers
import unnamed.Helpers
import unnamed.gq7
import unnamed.j96
import unnamed.l7c
import unnamed.p86
import unnamed.q01
import unnamed.s76
import unnamed.see

class VideoExportSuccessJsonAdapter(
  moshi: gq7,
) : s76<VideoExportSuccess>() {
  /**
   * A name's position in this list is the index the when in a switches on, so reordering names
   * requires renumbering every case; the key maturity feeds userGreyscaleX, and is_lan_Same must
   * match with its exact casing.
   */
  private val options: see = see.n("video_width", "video_height",
      "framerate", "duration", "video_bitrate", "file_size", "remaining_count",
      "source", "is_lan_Same", "maturity", "retry_count", "shot_id", "asr_mode",
      "project_source", "doc_version", "channel", "country_name", "current_page",
      "device_id", "group_name", "id", "platform", "timestamp", "type", "uid",
      "user_tags", "user_type", "version")

  /**
   * Shared by the six nullable Int properties, docVersion included.
   */
  private val nullableIntAdapter: s76<Int?> = Helpers.adapter(moshi, Int::class.javaObjectType,
      "videoWidth", "adapter(...)")

  private val nullableLongAdapter: s76<Long?> = Helpers.adapter(moshi, Long::class.javaObjectType,
      "duration", "adapter(...)")

  /**
   * Used for the required strings and for the inherited id, platform, timestamp, type and version;
   * a null result while reading makes a throw.
   */
  private val stringAdapter: s76<String> = Helpers.adapter(moshi, String::class.java,
      "source", "adapter(...)")

  private val nullableBooleanAdapter: s76<Boolean?> =
      Helpers.adapter(moshi, Boolean::class.javaObjectType, "isLanSame", "adapter(...)")

  /**
   * Non-null Int adapter for userGreyscaleX and retryCount; if it yields null while reading, a
   * throws instead of storing it.
   */
  private val intAdapter: s76<Int> = Helpers.adapter(moshi, Int::class.java,
      "userGreyscaleX", "adapter(...)")

  private val nullableStringAdapter: s76<String?> =
      Helpers.adapter(moshi, String::class.java, "channel", "adapter(...)")

  private val nullableSetOfStringAdapter: s76<Set<String>?> =
      AdapterHelpers.adapter(moshi, q01.q(Set::class.java, String::class.java), "userTags",
      "adapter(...)")

  private val nullableUserTypeAdapter: s76<UserType?> =
      Helpers.adapter(moshi, UserType::class.java, "userType", "adapter(...)")

  @Volatile
  private var constructorRef: Constructor<VideoExportSuccess>? = null

  /**
   * Fails when source, shot_id or asr_mode is missing or null, and when any other non-null field
   * appears with an explicit null.
   */
  override fun a(reader: p86): VideoExportSuccess {
    var videoWidth: Int? = null
    var videoHeight: Int? = null
    var framerate: Int? = null
    var duration: Long? = null
    var videoBitrate: Int? = null
    var fileSize: Long? = null
    var remainingCount: Int? = null
    var source: String? = null
    var isLanSame: Boolean? = null
    // Start at 0 so the direct constructor path can unwrap them; when their keys are missing the
    // mask bit stays set and the constructor default is used instead.
    var userGreyscaleX: Int? = 0
    var retryCount: Int? = 0
    var shotId: String? = null
    var asrMode: String? = null
    var projectSource: String? = null
    var docVersion: Int? = null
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
    // Bit i stands for constructor parameter i; all bits start set and each defaulted parameter's
    // case clears its bit, while the required source, shotId and asrMode (bits 7, 11, 12) are
    // never cleared.
    var mask0 = -1
    reader.b()
    while (reader.g()) {
      when (reader.S(options)) {
        -1 -> {
          reader.c0()
          reader.d0()
        }
        0 -> {
          videoWidth = nullableIntAdapter.a(reader)
          // Clears bit 0, since 0xfffffffe is -1 with only the lowest bit off; later cases clear
          // bits 1–6, 8–10 and 13 the same way.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          videoHeight = nullableIntAdapter.a(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          framerate = nullableIntAdapter.a(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          duration = nullableLongAdapter.a(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          videoBitrate = nullableIntAdapter.a(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          fileSize = nullableLongAdapter.a(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          remainingCount = nullableIntAdapter.a(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // No mask bit here because source has no default; its absence is caught after the loop.
          source = stringAdapter.a(reader) ?: throw l7c.l("source",
              "source", reader)
        }
        8 -> {
          isLanSame = nullableBooleanAdapter.a(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // The error names both the property and its JSON key maturity.
          userGreyscaleX = intAdapter.a(reader) ?: throw l7c.l("userGreyscaleX",
              "maturity", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          retryCount = intAdapter.a(reader) ?: throw l7c.l("retryCount",
              "retry_count", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          shotId = stringAdapter.a(reader) ?: throw l7c.l("shotId",
              "shot_id", reader)
        }
        12 -> {
          asrMode = stringAdapter.a(reader) ?: throw l7c.l("asrMode",
              "asr_mode", reader)
        }
        13 -> {
          projectSource = stringAdapter.a(reader) ?: throw l7c.l("projectSource",
              "project_source", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          // Inherited fields are not constructor parameters, so a flag rather than a mask bit
          // records the key; this lets an explicit JSON null overwrite the inherited value.
          docVersion = nullableIntAdapter.a(reader)
          docVersionSet = true
        }
        15 -> {
          channel = nullableStringAdapter.a(reader)
          channelSet = true
        }
        16 -> {
          countryName = nullableStringAdapter.a(reader)
          countryNameSet = true
        }
        17 -> {
          currentPage = nullableStringAdapter.a(reader)
          currentPageSet = true
        }
        18 -> {
          deviceId = nullableStringAdapter.a(reader)
          deviceIdSet = true
        }
        19 -> {
          groupName = nullableStringAdapter.a(reader)
          groupNameSet = true
        }
        20 -> {
          // Non-null inherited fields need no flag: null here means the key was absent, and the
          // inherited value is kept after construction.
          id = stringAdapter.a(reader) ?: throw l7c.l("id", "id", reader)
        }
        21 -> {
          platform = stringAdapter.a(reader) ?: throw l7c.l("platform",
              "platform", reader)
        }
        22 -> {
          timestamp = stringAdapter.a(reader) ?: throw l7c.l("timestamp",
              "timestamp", reader)
        }
        23 -> {
          type = stringAdapter.a(reader) ?: throw l7c.l("type", "type",
              reader)
        }
        24 -> {
          uid = nullableStringAdapter.a(reader)
          uidSet = true
        }
        25 -> {
          userTags = nullableSetOfStringAdapter.a(reader)
          userTagsSet = true
        }
        26 -> {
          userType = nullableUserTypeAdapter.a(reader)
          userTypeSet = true
        }
        27 -> {
          version = stringAdapter.a(reader) ?: throw l7c.l("version",
              "version", reader)
        }
        else -> {
        }
      }
    }
    reader.e()
    // 0xffffd880 is -1 with bits 0–6, 8–10 and 13 cleared (0x277F), meaning every defaulted
    // parameter was read. Example: a payload lacking only video_width leaves mask0 at 0xffffd881,
    // so the reflective path runs and videoWidth takes its default null.
    if (mask0 == 0xffffd880.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      val _videoWidth = videoWidth
      val _videoHeight = videoHeight
      val _framerate = framerate
      val _duration = duration
      val _videoBitrate = videoBitrate
      val _fileSize = fileSize
      val _remainingCount = remainingCount
      // A missing required key fails here, separately from the explicit-null failure inside the
      // loop.
      val _source = source ?: throw l7c.f("source", "source", reader)
      val _isLanSame = isLanSame
      val _userGreyscaleX = userGreyscaleX
      val _retryCount = retryCount
      val _shotId = shotId ?: throw l7c.f("shotId", "shot_id", reader)
      val _asrMode = asrMode ?: throw l7c.f("asrMode", "asr_mode", reader)
      // The cast cannot fail in this branch: bit 13 is cleared only after case 13 assigned a
      // non-null string.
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
        // Only keys seen in the input replace the values set by construction, such as the
        // docVersion of 1.
        if (docVersionSet) this.docVersion = docVersion
        if (channelSet) this.channel = channel
        if (countryNameSet) this.countryName = countryName
        if (currentPageSet) this.currentPage = currentPage
        if (deviceIdSet) this.deviceId = deviceId
        if (groupNameSet) this.groupName = groupName
        // Keeps the inherited value when the key was absent.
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
      // Looks up the Kotlin-generated constructor taking all fourteen parameters plus an Int
      // bitmask and a marker; userGreyscaleX, retryCount and the bitmask are primitive int there.
      val localConstructor: Constructor<VideoExportSuccess> = this.constructorRef ?:
          VideoExportSuccess::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Long::class.javaObjectType,
          Int::class.javaObjectType, Long::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, l7c.c).also {
              // Cached so later reads skip the reflective lookup.
              this.constructorRef = it }
      // Passing mask0 makes the constructor use defaults for each parameter whose bit is still
      // set, so placeholders like the initial 0 for retryCount or the null projectSource are
      // ignored when their keys were absent.
      return localConstructor.newInstance(
          videoWidth,
          videoHeight,
          framerate,
          duration,
          videoBitrate,
          fileSize,
          remainingCount,
          source ?: throw l7c.f("source", "source", reader),
          isLanSame,
          userGreyscaleX,
          retryCount,
          shotId ?: throw l7c.f("shotId", "shot_id", reader),
          asrMode ?: throw l7c.f("asrMode", "asr_mode", reader),
          projectSource,
          mask0,
          /* DefaultConstructorMarker */ null
      ).apply {
        // Same post-construction assignment as the direct path.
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
   * Writes keys in the same order as options, handing nulls to the nullable adapters rather than
   * skipping them.
   */
  override fun g(writer: j96, value_: VideoExportSuccess?) {
    // A null event is rejected outright rather than written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.f("video_width")
    nullableIntAdapter.g(writer, value_.videoWidth)
    writer.f("video_height")
    nullableIntAdapter.g(writer, value_.videoHeight)
    writer.f("framerate")
    nullableIntAdapter.g(writer, value_.framerate)
    writer.f("duration")
    nullableLongAdapter.g(writer, value_.duration)
    writer.f("video_bitrate")
    nullableIntAdapter.g(writer, value_.videoBitrate)
    writer.f("file_size")
    nullableLongAdapter.g(writer, value_.fileSize)
    writer.f("remaining_count")
    nullableIntAdapter.g(writer, value_.remainingCount)
    writer.f("source")
    stringAdapter.g(writer, value_.source)
    writer.f("is_lan_Same")
    nullableBooleanAdapter.g(writer, value_.isLanSame)
    writer.f("maturity")
    intAdapter.g(writer, value_.userGreyscaleX)
    writer.f("retry_count")
    intAdapter.g(writer, value_.retryCount)
    writer.f("shot_id")
    stringAdapter.g(writer, value_.shotId)
    writer.f("asr_mode")
    stringAdapter.g(writer, value_.asrMode)
    writer.f("project_source")
    stringAdapter.g(writer, value_.projectSource)
    writer.f("doc_version")
    nullableIntAdapter.g(writer, value_.docVersion)
    writer.f("channel")
    nullableStringAdapter.g(writer, value_.channel)
    writer.f("country_name")
    nullableStringAdapter.g(writer, value_.countryName)
    writer.f("current_page")
    nullableStringAdapter.g(writer, value_.currentPage)
    writer.f("device_id")
    nullableStringAdapter.g(writer, value_.deviceId)
    writer.f("group_name")
    nullableStringAdapter.g(writer, value_.groupName)
    writer.f("id")
    stringAdapter.g(writer, value_.id)
    writer.f("platform")
    stringAdapter.g(writer, value_.platform)
    writer.f("timestamp")
    stringAdapter.g(writer, value_.timestamp)
    writer.f("type")
    stringAdapter.g(writer, value_.type)
    writer.f("uid")
    nullableStringAdapter.g(writer, value_.uid)
    writer.f("user_tags")
    nullableSetOfStringAdapter.g(writer, value_.userTags)
    writer.f("user_type")
    nullableUserTypeAdapter.g(writer, value_.userType)
    writer.f("version")
    stringAdapter.g(writer, value_.version)
    writer.c()
  }

  /**
   * Fixed label naming the adapted type, for debugging output.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("VideoExportSuccess").append(')')
      }
}
