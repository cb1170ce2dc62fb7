/*
 * Converts UserInstalledApps to and from JSON with Moshi, mapping snake_case keys such as
 * locale_country onto properties such as country. The init block builds one key table and one
 * child adapter per value type. fromJson walks the object key by key and collects values into
 * locals, then builds the instance from the two required lists and overlays only what the JSON
 * supplied. toJson writes all eighteen keys in one fixed order, so nullable properties come out as
 * explicit nulls rather than being dropped.
 */
package com.rennovel.foundation.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserInstalledAppsJsonAdapter(moshi: Moshi) : JsonAdapter<UserInstalledApps>() {
    /**
     * Key table for selectName: the position of each name is the branch number handled in
     * fromJson.
     */
    public final val options: Options
    public final val nullableStringAdapter: JsonAdapter<String?>
    public final val stringListAdapter: JsonAdapter<List<String>>
    public final val sourceAdapter: JsonAdapter<UserInstalledApps.Source>
    public final val stringAdapter: JsonAdapter<String>
    public final val nullableUserTypeAdapter: JsonAdapter<UserType?>
    public final val nullableSetOfStringAdapter: JsonAdapter<Set<String>?>

    init {
        // Order matters here: moving or inserting a name shifts every index after it, and each
        // when branch in fromJson must then be renumbered to match.
        val options = Options.of(
            "apps",
            "packages",
            "source",
            "locale",
            "locale_country",
            "locale_language",
            "uid",
            "user_type",
            "device_id",
            "group_name",
            "version",
            "timestamp",
            "platform",
            "country_name",
            "user_tags",
            "type",
            "current_page",
            "channel"
        )
        this.options = options

        // Adapters are shared by value type: this list adapter reads both apps and packages, and
        // the nullable string adapter below serves uid, device_id, group_name, country_name,
        // current_page and channel.
        stringListAdapter = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "apps"
        )
        sourceAdapter = moshi.adapter(
            UserInstalledApps.Source::class.java,
            emptySet(),
            "source"
        )
        stringAdapter = moshi.adapter(
            String::class.java,
            emptySet(),
            "locale"
        )
        // Both string adapters come from the same String lookup; the difference lies in how
        // fromJson treats a null result: this one's null is stored, while a null from
        // stringAdapter raises unexpectedNull.
        nullableStringAdapter = moshi.adapter(
            String::class.java,
            emptySet(),
            "uid"
        )
        nullableUserTypeAdapter = moshi.adapter(
            UserType::class.java,
            emptySet(),
            "userType"
        )
        nullableSetOfStringAdapter = moshi.adapter(
            Types.newParameterizedType(Set::class.java, String::class.java),
            emptySet(),
            "userTags"
        )
    }

    /**
     * Keys may arrive in any order and may repeat, with a later occurrence overwriting the earlier
     * value. Only apps and packages are required; any other key may be absent, which leaves that
     * property's own initial value in place.
     */
    public override fun fromJson(reader: JsonReader): UserInstalledApps {
        reader.beginObject()
        var values_: List<String>? = null
        var packages: List<String>? = null
        var source: UserInstalledApps.Source? = null
        var locale: String? = null
        var country_: String? = null
        var language: String? = null
        var uid: String? = null
        // The Set flags separate a key present with null from a key that is absent: for nullable
        // properties an explicit null must clear the default, and the value alone cannot show
        // that.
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
        var type: String? = null
        var currentPage: String? = null
        var currentPageSet: Boolean = false
        var channel: String? = null
        var channelSet: Boolean = false

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a key not in options; both the name and its whole
                    // value, nested objects included, are skipped so the reader lands on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null here is rejected with unexpectedNull, which names both the
                    // property and the JSON key; the same holds for every branch that ends in a
                    // throw.
                    values_ = stringListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("apps", "apps", reader)
                }

                1 -> {
                    packages = stringListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("packages", "packages", reader)
                }

                2 -> {
                    source = sourceAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("source", "source", reader)
                }

                3 -> {
                    locale = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("locale", "locale", reader)
                }

                4 -> {
                    country_ = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("country", "locale_country", reader)
                }

                5 -> {
                    language = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("language", "locale_language", reader)
                }

                6 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    // The flag is set even when the value read was null, so the null still reaches
                    // the instance.
                    uidSet = true
                }

                7 -> {
                    userType = nullableUserTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }

                8 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }

                9 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    groupNameSet = true
                }

                10 -> {
                    version = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                }

                11 -> {
                    timestamp = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                }

                12 -> {
                    platform = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("platform", "platform", reader)
                }

                13 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }

                14 -> {
                    userTags = nullableSetOfStringAdapter.fromJson(reader)
                    userTagsSet = true
                }

                15 -> {
                    type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                }

                16 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
                }

                17 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }
            }
        }
        reader.endObject()

        // The required lists are checked only after the whole object is consumed; apps is checked
        // first, so a payload missing both reports apps.
        if (values_ == null) {
            throw Util.missingProperty("apps", "apps", reader)
        } else if (packages == null) {
            throw Util.missingProperty("packages", "packages", reader)
        } else {
            // Example: {"apps":["a"],"packages":["p"],"uid":null,"extra":1} builds
            // UserInstalledApps(["a"],["p"]) and skips extra. It sets uid to null because uidSet
            // is true, and leaves source, locale, version and the rest at their initial values.
            val instance =
                UserInstalledApps(values_, packages)

            if (source != null) {
                instance.source = source
            }
            if (locale != null) {
                // The JSON key locale is stored in languageTag; there is no property named locale.
                instance.languageTag = locale
            }
            if (country_ != null) {
                instance.country = country_
            }
            if (language != null) {
                instance.language = language
            }
            if (uidSet) {
                instance.uid = uid
            }
            if (userTypeSet) {
                instance.userType = userType
            }
            if (deviceIdSet) {
                instance.deviceId = deviceId
            }
            if (groupNameSet) {
                instance.groupName = groupName
            }
            // For non-nullable strings a null local can only mean the key was absent, so the elvis
            // keeps the instance's existing value without needing a flag.
            instance.version = version ?: instance.version
            instance.timestamp = timestamp ?: instance.timestamp
            instance.platform = platform ?: instance.platform
            if (countryNameSet) {
                instance.countryName = countryName
            }
            if (userTagsSet) {
                instance.userTags = userTags
            }
            instance.type = type ?: instance.type
            if (currentPageSet) {
                instance.currentPage = currentPage
            }
            if (channelSet) {
                instance.channel = channel
            }

            return instance
        }
    }

    public override fun toJson(writer: JsonWriter, value_: UserInstalledApps?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table; unlike fromJson, nothing is
        // omitted, so a null nullable property becomes an explicit JSON null.
        writer.beginObject()
        writer.name("apps")
        stringListAdapter.toJson(writer, value_.apps)
        writer.name("packages")
        stringListAdapter.toJson(writer, value_.packages)
        writer.name("source")
        sourceAdapter.toJson(writer, value_.source)
        writer.name("locale")
        // languageTag goes back out under locale, mirroring the mapping used when reading.
        stringAdapter.toJson(writer, value_.languageTag)
        writer.name("locale_country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("locale_language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)
        writer.name("user_type")
        nullableUserTypeAdapter.toJson(writer, value_.userType)
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value_.deviceId)
        writer.name("group_name")
        nullableStringAdapter.toJson(writer, value_.groupName)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("country_name")
        nullableStringAdapter.toJson(writer, value_.countryName)
        writer.name("user_tags")
        nullableSetOfStringAdapter.toJson(writer, value_.userTags)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("current_page")
        nullableStringAdapter.toJson(writer, value_.currentPage)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value_.channel)
        writer.endObject()
    }

    public override fun toString(): String {
        // Returns a fixed label naming the target type; the builder capacity of 39 equals the
        // label's length.
        return StringBuilder(39).append("GeneratedJsonAdapter(UserInstalledApps)").toString()
    }
}
