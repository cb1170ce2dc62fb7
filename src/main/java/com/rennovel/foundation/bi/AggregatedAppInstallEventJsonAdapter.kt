/*
 * Moshi adapter that converts AggregatedAppInstallEvent to and from a flat JSON object of 29
 * snake_case keys. fromJson collects each known key into a local and skips unknown keys. It then
 * builds a fresh event in which absent keys keep their constructor defaults. toJson writes every
 * key in the options order. Non-nullable properties reject an explicit JSON null, while nullable
 * ones use a Set flag to record whether the key appeared at all, so an explicit null can clear a
 * default.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.rennovel.foundation.network.response.UserType

public class AggregatedAppInstallEventJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AggregatedAppInstallEvent>() {
  /**
   * selectName returns a key's position in this list, so the order here must match the numeric
   * branches in fromJson: index 0 is app_bundle and 28 is channel.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app_bundle", "upgrade",
      "api_level", "os_inc_version", "id", "type", "settings", "ip_addr", "local_ip_addr",
      "version_code", "device_name", "os_version", "locale", "locale_country", "locale_language",
      "ip_city", "ip_region", "ip_country", "uid", "user_type", "device_id", "group_name",
      "version", "timestamp", "platform", "country_name", "user_tags", "current_page", "channel")

  /**
   * The last argument names a property only for Moshi's error messages; this one adapter serves
   * every nullable string key.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appBundle")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "upgrade")

  /**
   * One Int adapter serves both api_level and version_code.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "apiLevel")

  /**
   * Used for keys whose property is non-nullable; fromJson throws when it reads a JSON null for
   * them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val settingsAdapter: JsonAdapter<AppInstallEvent.Settings> = moshi.adapter(
      AppInstallEvent.Settings::class.java, emptySet(), "settings")

  private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java,
      emptySet(), "userType")

  /**
   * Set<String> needs a parameterized type because the plain Set class would lose the element
   * type.
   */
  private val userTagsAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(
      Set::class.java, String::class.java), emptySet(), "userTags")

  /**
   * Reads one JSON object in a single pass; the reader must be positioned at its opening brace.
   */
  public override fun fromJson(reader: JsonReader): AggregatedAppInstallEvent {
    // Every local starts null, and a null after the loop means the key was absent. For nullable
    // keys, the paired Set flag tells absence apart from an explicit null.
    var appBundle: String? = null
    var appBundleSet: Boolean = false
    var upgrade: Boolean? = null
    var apiLevel: Int? = null
    var osIncVersion: String? = null
    var osIncVersionSet: Boolean = false
    var id: String? = null
    var type: String? = null
    var settings: AppInstallEvent.Settings? = null
    var ipAddress: String? = null
    var ipAddressSet: Boolean = false
    var localIpAddress: String? = null
    var versionCode: Int? = null
    var deviceName: String? = null
    var osVersion: String? = null
    var locale: String? = null
    var country: String? = null
    var language: String? = null
    var ipCity: String? = null
    var ipCitySet: Boolean = false
    var ipRegion: String? = null
    var ipRegionSet: Boolean = false
    var ipCountry: String? = null
    var ipCountrySet: Boolean = false
    var uid: String? = null
    var uidSet: Boolean = false
    var userType: UserType? = null
    var userTypeSet: Boolean = false
    var deviceId: String? = null
    var deviceIdSet: Boolean = false
    var groupName: String? = null
    var groupNameSet: Boolean = false
    var version: String? = null
    var timestamp: String? = null
    var platform: String? = null
    var countryName: String? = null
    var countryNameSet: Boolean = false
    var userTags: Set<String>? = null
    var userTagsSet: Boolean = false
    var currentPage: String? = null
    var currentPageSet: Boolean = false
    var channel: String? = null
    var channelSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Nullable key: an explicit null is stored and the flag records that the key was present,
        // so the null later replaces the default.
        0 -> {
          appBundle = nullableStringAdapter.fromJson(reader)
          appBundleSet = true
        }
        // Required key: a JSON null throws a JsonDataException naming both the Kotlin property and
        // the JSON key, here upgrade and upgrade, along with the reader path.
        1 -> upgrade = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upgrade",
            "upgrade", reader)
        2 -> apiLevel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiLevel",
            "api_level", reader)
        3 -> {
          osIncVersion = nullableStringAdapter.fromJson(reader)
          osIncVersionSet = true
        }
        4 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        6 -> settings = settingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings",
            "settings", reader)
        7 -> {
          ipAddress = nullableStringAdapter.fromJson(reader)
          ipAddressSet = true
        }
        // Unlike ip_addr, local_ip_addr is non-nullable, so a JSON null fails the whole parse.
        8 -> localIpAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "localIpAddress", "local_ip_addr", reader)
        9 -> {
          versionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionCode",
              "version_code", reader)
          continue
        }
        10 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "deviceName", "device_name", reader)
        11 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
            "os_version", reader)
        12 -> locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale",
            "locale", reader)
        13 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "locale_country", reader)
        14 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
            "locale_language", reader)
        15 -> {
          ipCity = nullableStringAdapter.fromJson(reader)
          ipCitySet = true
        }
        16 -> {
          ipRegion = nullableStringAdapter.fromJson(reader)
          ipRegionSet = true
        }
        17 -> {
          ipCountry = nullableStringAdapter.fromJson(reader)
          ipCountrySet = true
        }
        18 -> {
          uid = nullableStringAdapter.fromJson(reader)
          uidSet = true
        }
        19 -> {
          userType = userTypeAdapter.fromJson(reader)
          userTypeSet = true
        }
        20 -> {
          deviceId = nullableStringAdapter.fromJson(reader)
          deviceIdSet = true
        }
        21 -> {
          groupName = nullableStringAdapter.fromJson(reader)
          groupNameSet = true
        }
        22 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        23 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        24 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)
        25 -> {
          countryName = nullableStringAdapter.fromJson(reader)
          countryNameSet = true
        }
        26 -> {
          userTags = userTagsAdapter.fromJson(reader)
          userTagsSet = true
        }
        27 -> {
          currentPage = nullableStringAdapter.fromJson(reader)
          currentPageSet = true
        }
        28 -> {
          channel = nullableStringAdapter.fromJson(reader)
          channelSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value unread; skipValue consumes it, including any
          // nested object or array, so the next hasNext starts at the following key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; no keys can remain because the loop ran until hasNext returned
    // false.
    reader.endObject()
    // Starting from a new event means every absent key keeps the constructor's value; for example,
    // appBundle defaults to AppConfig.applicationId.
    val result = AggregatedAppInstallEvent().apply {
      // With {"app_bundle": null} the flag is true and appBundle becomes null; with the key absent
      // the flag is false and AppConfig.applicationId stays.
      if (appBundleSet) this.appBundle = appBundle
      // Required fields use the elvis operator instead of a flag. A null here can only mean the
      // key was absent, since a JSON null already threw, so the default read back through
      // this@apply is kept.
      this.upgrade = upgrade ?: this@apply.upgrade
      this.apiLevel = apiLevel ?: this@apply.apiLevel
      if (osIncVersionSet) this.osIncVersion = osIncVersion
      this.id = id ?: this@apply.id
      this.type = type ?: this@apply.type
      this.settings = settings ?: this@apply.settings
      if (ipAddressSet) this.ipAddress = ipAddress
      this.localIpAddress = localIpAddress ?: this@apply.localIpAddress
      this.versionCode = versionCode ?: this@apply.versionCode
      this.deviceName = deviceName ?: this@apply.deviceName
      this.osVersion = osVersion ?: this@apply.osVersion
      this.locale = locale ?: this@apply.locale
      this.country = country ?: this@apply.country
      this.language = language ?: this@apply.language
      if (ipCitySet) this.ipCity = ipCity
      if (ipRegionSet) this.ipRegion = ipRegion
      if (ipCountrySet) this.ipCountry = ipCountry
      if (uidSet) this.uid = uid
      if (userTypeSet) this.userType = userType
      if (deviceIdSet) this.deviceId = deviceId
      if (groupNameSet) this.groupName = groupName
      this.version = version ?: this@apply.version
      this.timestamp = timestamp ?: this@apply.timestamp
      this.platform = platform ?: this@apply.platform
      if (countryNameSet) this.countryName = countryName
      if (userTagsSet) this.userTags = userTags
      if (currentPageSet) this.currentPage = currentPage
      if (channelSet) this.channel = channel
    }
    return result
  }

  /**
   * Emits the name of every one of the 29 keys in the options order; whether a null value keeps
   * its key depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: AggregatedAppInstallEvent?) {
    // Only the event itself is checked here; null properties are left to the per-key adapters
    // below.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_bundle")
    nullableStringAdapter.toJson(writer, value.appBundle)
    writer.name("upgrade")
    booleanAdapter.toJson(writer, value.upgrade)
    writer.name("api_level")
    intAdapter.toJson(writer, value.apiLevel)
    writer.name("os_inc_version")
    nullableStringAdapter.toJson(writer, value.osIncVersion)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("settings")
    settingsAdapter.toJson(writer, value.settings)
    writer.name("ip_addr")
    nullableStringAdapter.toJson(writer, value.ipAddress)
    writer.name("local_ip_addr")
    stringAdapter.toJson(writer, value.localIpAddress)
    writer.name("version_code")
    intAdapter.toJson(writer, value.versionCode)
    writer.name("device_name")
    stringAdapter.toJson(writer, value.deviceName)
    writer.name("os_version")
    stringAdapter.toJson(writer, value.osVersion)
    writer.name("locale")
    stringAdapter.toJson(writer, value.locale)
    writer.name("locale_country")
    stringAdapter.toJson(writer, value.country)
    writer.name("locale_language")
    stringAdapter.toJson(writer, value.language)
    writer.name("ip_city")
    nullableStringAdapter.toJson(writer, value.ipCity)
    writer.name("ip_region")
    nullableStringAdapter.toJson(writer, value.ipRegion)
    writer.name("ip_country")
    nullableStringAdapter.toJson(writer, value.ipCountry)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value.uid)
    writer.name("user_type")
    userTypeAdapter.toJson(writer, value.userType)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value.deviceId)
    writer.name("group_name")
    nullableStringAdapter.toJson(writer, value.groupName)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.name("country_name")
    nullableStringAdapter.toJson(writer, value.countryName)
    writer.name("user_tags")
    userTagsAdapter.toJson(writer, value.userTags)
    writer.name("current_page")
    nullableStringAdapter.toJson(writer, value.currentPage)
    writer.name("channel")
    nullableStringAdapter.toJson(writer, value.channel)
    writer.endObject()
  }

  /**
   * Capacity 47 is the exact result length: 21 characters of GeneratedJsonAdapter( plus 25 of the
   * class name plus the closing parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AggregatedAppInstallEvent").append(')') }
}
