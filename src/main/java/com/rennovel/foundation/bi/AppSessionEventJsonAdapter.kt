/*
 * Reads and writes AppSessionEvent as a flat JSON object of 31 keys, covering both its own
 * properties and those it inherits. fromJson first builds the event from session alone, so
 * initializers and defaults run, then copies over only the values the JSON supplied. Non-null
 * properties use a null local to mean "absent", while nullable ones record presence in bits of
 * mask0 because null is itself a legal value. toJson writes every key in the same order as
 * options, reusing a few typed adapters across properties of the same type.
 */
package com.rennovel.foundation.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.internal.Util.unexpectedNull

internal class AppSessionEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppSessionEvent>() {
  /**
   * Each name's position is the index selectName returns. For nullable keys it also fixes the
   * mask0 bit that is cleared: ip_addr at 9 clears bit 9 (0x200), but from country_name on the bit
   * is one below the index, so channel at 30 clears bit 29 (0x20000000).
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "session", "duration", "abnormal_exit", "launched_times", "new_user",
      "maturity", "daily_retention", "id", "type", "ip_addr", "local_ip_addr", "version_code",
      "device_name", "os_version", "locale", "locale_country", "locale_language", "ip_city",
      "ip_region", "ip_country", "uid", "user_type", "device_id", "group_name", "version",
      "timestamp", "platform", "country_name", "user_tags", "current_page", "channel")

  /**
   * Its results are never null-checked, so it serves every nullable String property.
   */
  private val sessionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      setOf(), "session")

  private val durationAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      setOf(), "duration")

  /**
   * Also reads and writes new_user; the Int and Long adapters are likewise shared by several
   * properties.
   */
  private val abnormalExitAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, setOf(), "abnormalExit")

  private val launchedTimesAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      setOf(), "launchedTimes")

  /**
   * Serves every non-null String property; each call site turns a null result into an
   * unexpectedNull exception.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      setOf(), "id")

  private val userTypeAdapter: JsonAdapter<UserType> =
      moshi.adapter(UserType::class.java, setOf(), "userType")

  private val userTagsAdapter: JsonAdapter<Set<String?>> =
      moshi.adapter(newParameterizedType(Set::class.java, String::class.java), setOf(),
      "userTags")

  override fun fromJson(reader: JsonReader): AppSessionEvent {
    var session: String? = null
    var duration: Long? = null
    var abnormalExit: Boolean? = null
    var launchedTimes: Int? = null
    var newUser: Boolean? = null
    var userGreyscaleX: Int? = null
    var dailyRetention: Long? = null
    var id: String? = null
    // Left null unless the key appears, so the result keeps its default type of "session".
    var type: String? = null
    var appName: String? = null
    var localIpAddress: String? = null
    var versionCode: Int? = null
    var deviceName: String? = null
    var osVersion: String? = null
    var locale: String? = null
    var country: String? = null
    var language: String? = null
    var deviceModel: String? = null
    var manufacturer: String? = null
    var sdkName: String? = null
    var uid: String? = null
    var userType: UserType? = null
    var deviceId_: String? = null
    var groupName: String? = null
    var version: String? = null
    var timestamp: String? = null
    var platform: String? = null
    var countryName: String? = null
    var userTags: Set<String?>? = null
    var currentPage: String? = null
    var channel: String? = null
    // A cleared bit marks a nullable property that was present in the JSON
    var mask0: Int = -1
    // mask0 starts as -1 with all bits set. Only bits 9, 17 to 23 and 26 to 29 are ever cleared,
    // so the bits that non-null keys would map to stay set and are never tested.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 when the name is not in it.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // session has no mask bit: an absent key and an explicit null both pass null to the
        // constructor.
        0 -> {
          session = sessionAdapter.fromJson(reader)

        }
        1 -> {
          // For non-null properties, a JSON null throws rather than being taken as absent.
          duration = durationAdapter.fromJson(reader) ?: throw unexpectedNull("duration", "duration",
              reader)

        }
        2 -> {
          abnormalExit = abnormalExitAdapter.fromJson(reader) ?: throw
              unexpectedNull("abnormalExit", "abnormal_exit", reader)

        }
        3 -> {
          launchedTimes = launchedTimesAdapter.fromJson(reader) ?: throw
              unexpectedNull("launchedTimes", "launched_times", reader)

        }
        4 -> {
          newUser = abnormalExitAdapter.fromJson(reader) ?: throw unexpectedNull("newUser",
              "new_user", reader)

        }
        // The maturity key fills userGreyscaleX, both here and in toJson.
        5 -> {
          userGreyscaleX = launchedTimesAdapter.fromJson(reader) ?: throw
              unexpectedNull("userGreyscaleX", "maturity", reader)

        }
        6 -> {
          dailyRetention = durationAdapter.fromJson(reader) ?: throw
              unexpectedNull("dailyRetention", "daily_retention", reader)

        }
        7 -> {
          id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)

        }
        8 -> {
          type = idAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)

        }
        // The bit, not the value, records presence, so {"ip_addr": null} still clears bit 9 and
        // later sets ipAddress to null.
        9 -> {
          appName = sessionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          localIpAddress = idAdapter.fromJson(reader) ?: throw unexpectedNull("localIpAddress",
              "local_ip_addr", reader)

        }
        11 -> {
          versionCode = launchedTimesAdapter.fromJson(reader) ?: throw
              unexpectedNull("versionCode", "version_code", reader)

        }
        12 -> {
          deviceName = idAdapter.fromJson(reader) ?: throw unexpectedNull("deviceName",
              "device_name", reader)

        }
        13 -> {
          osVersion = idAdapter.fromJson(reader) ?: throw unexpectedNull("osVersion", "os_version",
              reader)

        }
        14 -> {
          locale = idAdapter.fromJson(reader) ?: throw unexpectedNull("locale", "locale",
              reader)

        }
        15 -> {
          country = idAdapter.fromJson(reader) ?: throw unexpectedNull("country",
              "locale_country", reader)

        }
        16 -> {
          language = idAdapter.fromJson(reader) ?: throw unexpectedNull("language",
              "locale_language", reader)

        }
        // Stored in deviceModel, which is later assigned to ipCity; keys 18 and 19 likewise end up
        // in ipRegion and ipCountry.
        17 -> {
          deviceModel = sessionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          manufacturer = sessionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          sdkName = sessionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          uid = sessionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          userType = userTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          deviceId_ = sessionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          groupName = sessionAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          version = idAdapter.fromJson(reader) ?: throw unexpectedNull("version", "version", reader)

        }
        25 -> {
          timestamp = idAdapter.fromJson(reader) ?: throw unexpectedNull("timestamp", "timestamp",
              reader)

        }
        26 -> {
          platform = idAdapter.fromJson(reader) ?: throw unexpectedNull("platform", "platform",
              reader)

        }
        27 -> {
          countryName = sessionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        // user_tags is read as a set of nullable strings and its presence is kept in bit 27.
        28 -> {
          userTags = userTagsAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        29 -> {
          currentPage = sessionAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        30 -> {
          channel = sessionAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
      }
    }
    reader.endObject()

    // Building the event runs its initializers, including the MmkvStorage read for launchedTimes
    // and the default id of "S-" plus session, before any JSON value is applied.
    var result = AppSessionEvent(
      session = session
    )
    // The Elvis operator keeps the current value when the key was absent. Example: JSON without
    // duration leaves the initial 0L, while "duration": 30 sets 30.
    result.duration = duration ?: result.duration
    result.abnormalExit = abnormalExit ?: result.abnormalExit
    // A launched_times key overrides the stored count read during construction.
    result.launchedTimes = launchedTimes ?: result.launchedTimes
    result.newUser = newUser ?: result.newUser
    result.userGreyscaleX = userGreyscaleX ?: result.userGreyscaleX
    result.dailyRetention = dailyRetention ?: result.dailyRetention
    // id is derived from session unless the JSON gives one: {"session":"a"} gives "S-a", and
    // adding "id":"x" gives "x".
    result.id = id ?: result.id
    result.type = type ?: result.type
    // A cleared bit means the key was present, so its value is assigned even when null; an absent
    // key leaves the inherited value untouched.
    if (mask0 and 0x200 == 0) {
      result.ipAddress = appName
    }
    result.localIpAddress = localIpAddress ?: result.localIpAddress
    result.versionCode = versionCode ?: result.versionCode
    result.deviceName = deviceName ?: result.deviceName
    result.osVersion = osVersion ?: result.osVersion
    result.locale = locale ?: result.locale
    result.country = country ?: result.country
    result.language = language ?: result.language
    if (mask0 and 0x20000 == 0) {
      result.ipCity = deviceModel
    }
    if (mask0 and 0x40000 == 0) {
      result.ipRegion = manufacturer
    }
    if (mask0 and 0x80000 == 0) {
      result.ipCountry = sdkName
    }
    if (mask0 and 0x100000 == 0) {
      result.uid = uid
    }
    if (mask0 and 0x200000 == 0) {
      result.userType = userType
    }
    if (mask0 and 0x400000 == 0) {
      result.deviceId = deviceId_
    }
    if (mask0 and 0x800000 == 0) {
      result.groupName = groupName
    }
    // version, timestamp and platform are non-null, so they use the Elvis fallback instead of a
    // mask bit.
    result.version = version ?: result.version
    result.timestamp = timestamp ?: result.timestamp
    result.platform = platform ?: result.platform
    if (mask0 and 0x4000000 == 0) {
      result.countryName = countryName
    }
    if (mask0 and 0x8000000 == 0) {
      @Suppress("UNCHECKED_CAST")
      result.userTags = userTags as Set<String>?
    }
    if (mask0 and 0x10000000 == 0) {
      result.currentPage = currentPage
    }
    if (mask0 and 0x20000000 == 0) {
      result.channel = channel
    }
    return result
  }

  /**
   * Keys are written in the order of options. When the output is read back, the written id and
   * launched_times replace the values the constructor computes.
   */
  override fun toJson(writer: JsonWriter, value: AppSessionEvent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Moshi's writer drops a null under a name unless serializeNulls is on. Such a key then reads
    // back as absent, which leaves the inherited value rather than null.
    writer.beginObject()
    writer.name("session")
    sessionAdapter.toJson(writer, value.session)
    writer.name("duration")
    durationAdapter.toJson(writer, value.duration)
    writer.name("abnormal_exit")
    abnormalExitAdapter.toJson(writer, value.abnormalExit)
    writer.name("launched_times")
    launchedTimesAdapter.toJson(writer, value.launchedTimes)
    writer.name("new_user")
    abnormalExitAdapter.toJson(writer, value.newUser)
    writer.name("maturity")
    launchedTimesAdapter.toJson(writer, value.userGreyscaleX)
    writer.name("daily_retention")
    durationAdapter.toJson(writer, value.dailyRetention)
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("type")
    idAdapter.toJson(writer, value.type)
    writer.name("ip_addr")
    // ipAddress is written back out under "ip_addr", matching fromJson.
    sessionAdapter.toJson(writer, value.ipAddress)
    writer.name("local_ip_addr")
    idAdapter.toJson(writer, value.localIpAddress)
    writer.name("version_code")
    launchedTimesAdapter.toJson(writer, value.versionCode)
    writer.name("device_name")
    idAdapter.toJson(writer, value.deviceName)
    writer.name("os_version")
    idAdapter.toJson(writer, value.osVersion)
    writer.name("locale")
    idAdapter.toJson(writer, value.locale)
    writer.name("locale_country")
    idAdapter.toJson(writer, value.country)
    writer.name("locale_language")
    idAdapter.toJson(writer, value.language)
    writer.name("ip_city")
    sessionAdapter.toJson(writer, value.ipCity)
    writer.name("ip_region")
    sessionAdapter.toJson(writer, value.ipRegion)
    writer.name("ip_country")
    sessionAdapter.toJson(writer, value.ipCountry)
    writer.name("uid")
    sessionAdapter.toJson(writer, value.uid)
    writer.name("user_type")
    userTypeAdapter.toJson(writer, value.userType)
    writer.name("device_id")
    sessionAdapter.toJson(writer, value.deviceId)
    writer.name("group_name")
    sessionAdapter.toJson(writer, value.groupName)
    writer.name("version")
    idAdapter.toJson(writer, value.version)
    writer.name("timestamp")
    idAdapter.toJson(writer, value.timestamp)
    writer.name("platform")
    idAdapter.toJson(writer, value.platform)
    writer.name("country_name")
    sessionAdapter.toJson(writer, value.countryName)
    writer.name("user_tags")
    userTagsAdapter.toJson(writer, value.userTags)
    writer.name("current_page")
    sessionAdapter.toJson(writer, value.currentPage)
    writer.name("channel")
    sessionAdapter.toJson(writer, value.channel)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(37)
      .append("GeneratedJsonAdapter(").append("AppSessionEvent").append(')')
      .toString()
}
