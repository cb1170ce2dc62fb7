/*
 * Converts SecuritySettings to and from a JSON object with snake_case keys such as version_code,
 * signer_sig and user_tags. fromJson matches each key against the options table and reads it with
 * one of six typed delegate adapters. Unknown keys are skipped. It records which keys appeared in
 * local flags and in a bit mask. The object is then built through the plain constructor when
 * version_code, developer_mode and no_activity were all read; otherwise it goes through a
 * reflectively found default-arguments constructor that is cached. The remaining properties are
 * then copied onto the instance. toJson writes every property back under the same keys.
 */
package com.rennovel.base.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as Checks
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/**
 * The Moshi instance is used only while constructing, to look up the delegate adapters. After that
 * the adapter holds just those delegates, the options table and the cached constructor.
 */
class SecuritySettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SecuritySettings>() {
    /**
     * Non-null Int delegate for version_code. A JSON null read through it comes back as null,
     * which fromJson turns into an error.
     */
    private val versionCodeAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "versionCode"
        )
    /**
     * This single Boolean delegate reads and writes all four flag keys: developer_mode,
     * no_activity, rooted and is_emulator.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "developerMode"
        )
    /**
     * Nullable String delegate for the optional text keys signer_sig, apk_sig, channel,
     * country_name, current_page, device_id, group_name and uid. A JSON null is stored as null
     * without error.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "signerSignature"
        )
    /**
     * String delegate for keys that may be absent but must not be null: id, platform, timestamp,
     * type and version. fromJson rejects a null read through it.
     */
    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id"
        )
    /**
     * Reads user_tags as a set of strings; the parameterized type makes Moshi resolve a String
     * element adapter.
     */
    private val userTagsAdapter: JsonAdapter<Set<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableSet::class.java, String::class.java
            ),
            emptySet(),
            "userTags"
        )
    private val userTypeAdapter: JsonAdapter<UserType?> =
        moshi.adapter(
            UserType::class.java,
            emptySet(),
            "userType"
        )
    /**
     * Key table for selectName. The position of each name here is the branch number in fromJson's
     * when, so inserting, removing or reordering a name requires renumbering those branches to
     * match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "version_code",
            "developer_mode", "no_activity", "rooted", "is_emulator", "signer_sig", "apk_sig",
            "channel",
            "country_name", "current_page", "device_id", "group_name", "id", "platform",
            "timestamp",
            "type", "uid", "user_tags", "user_type", "version"
        )

    /**
     * Expects the reader at the start of an object and leaves it just past the matching end. It
     * fails with a JsonDataException when rooted or is_emulator is absent, or when a non-nullable
     * key holds null. A key that appears twice keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): SecuritySettings {
        reader.beginObject()
        // Placeholders for the three keys tracked in the mask. When one of those keys is absent,
        // its placeholder is still passed, but its set mask bit tells the default-arguments
        // constructor to fill that parameter itself.
        var versionCode: Int? = 0
        // Presence mask that starts with every bit set. Bits 0, 1 and 2 are cleared when
        // version_code, developer_mode and no_activity are read. Example: only version_code
        // present gives -1 and 0xfffffffe = -2; all three present give -8.
        var i = -1
        var developerMode: Boolean? = false
        var noActivity: Boolean? = false
        // rooted and isEmulator get no placeholder and no mask bit because both must appear in the
        // JSON. A null left here becomes a missingProperty error after the loop.
        var rooted: Boolean? = null
        var isEmulator: Boolean? = null
        var signerSignature: String? = null
        var apkSignature: String? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var groupName: String? = null
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null
        // Presence flags for the nullable properties, because a null variable cannot distinguish
        // an explicit JSON null from a missing key. Only a key that appeared overwrites the
        // instance's own value.
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 for a name not in
            // the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed together with its whole value, nested objects or
                    // arrays included, so the loop stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    versionCode =
                        versionCodeAdapter.fromJson(reader)
                    if (versionCode == null) {
                        throw Checks.unexpectedNull(
                            "versionCode",
                            "version_code", reader
                        )
                    }
                    // Clears bit 0 to mark versionCode as supplied; this is reached only after a
                    // non-null read.
                    i = i and 0xfffffffe.toInt()
                }

                1 -> {
                    developerMode =
                        booleanAdapter.fromJson(reader)
                    if (developerMode == null) {
                        throw Checks.unexpectedNull(
                            "developerMode",
                            "developer_mode", reader
                        )
                    }
                    // Clears bit 1. Example: -2 (after version_code) and 0xfffffffd gives -4.
                    i = i and 0xfffffffd.toInt()
                }

                2 -> {
                    noActivity =
                        booleanAdapter.fromJson(reader)
                    if (noActivity == null) {
                        throw Checks.unexpectedNull(
                            "noActivity",
                            "no_activity", reader
                        )
                    }
                    // Clears bit 2. Example: -4 and 0xfffffffb gives -8, the value that selects
                    // the direct-constructor branch.
                    i = i and 0xfffffffb.toInt()
                }

                3 -> {
                    rooted =
                        booleanAdapter.fromJson(reader)
                    if (rooted == null) {
                        throw Checks.unexpectedNull("rooted", "rooted", reader)
                    }
                }

                4 -> {
                    isEmulator =
                        booleanAdapter.fromJson(reader)
                    if (isEmulator == null) {
                        throw Checks.unexpectedNull(
                            "isEmulator",
                            "is_emulator", reader
                        )
                    }
                }

                // signer_sig and apk_sig are plain constructor arguments, so a null value is
                // passed straight through without any presence flag.
                5 -> signerSignature =
                    stringAdapter.fromJson(reader)
                6 -> apkSignature =
                    stringAdapter.fromJson(reader)
                // An explicit null still sets the flag, so it later overwrites the instance's
                // value; a missing key leaves that value untouched.
                7 -> {
                    channel =
                        stringAdapter.fromJson(reader)
                    channelSet = true
                }

                8 -> {
                    countryName =
                        stringAdapter.fromJson(reader)
                    countryNameSet = true
                }

                9 -> {
                    currentPage =
                        stringAdapter.fromJson(reader)
                    currentPageSet = true
                }

                10 -> {
                    deviceId =
                        stringAdapter.fromJson(reader)
                    deviceIdSet = true
                }

                11 -> {
                    groupName =
                        stringAdapter.fromJson(reader)
                    groupNameSet = true
                }

                // For id, platform, timestamp, type and version, a JSON null fails here. An absent
                // key leaves the variable null, and the instance then keeps its own value.
                12 -> {
                    id =
                        idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Checks.unexpectedNull("id", "id", reader)
                    }
                }

                13 -> {
                    platform =
                        idAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Checks.unexpectedNull(
                            "platform",
                            "platform", reader
                        )
                    }
                }

                14 -> {
                    timestamp =
                        idAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Checks.unexpectedNull(
                            "timestamp",
                            "timestamp", reader
                        )
                    }
                }

                15 -> {
                    type =
                        idAdapter.fromJson(reader)
                    if (type == null) {
                        throw Checks.unexpectedNull("type", "type", reader)
                    }
                }

                16 -> {
                    uid =
                        stringAdapter.fromJson(reader)
                    uidSet = true
                }

                17 -> {
                    userTags =
                        userTagsAdapter.fromJson(reader)
                    userTagsSet = true
                }

                18 -> {
                    userType =
                        userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }

                19 -> {
                    version =
                        idAdapter.fromJson(reader)
                    if (version == null) {
                        throw Checks.unexpectedNull(
                            "version",
                            "version", reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Unwraps to a non-null Int. versionCode starts at 0 and a null read throws, so the
        // fallback 0 never applies.
        val tmp_versionCode = versionCode ?: 0

        // -8 means versionCode, developerMode and noActivity were all read, so no defaults are needed
        if (i == -8) {

            // Calls the constructor directly, without reflection. The elvis fallbacks for
            // developerMode and noActivity only satisfy the types, since this branch is reached
            // only after both were read. An absent rooted or is_emulator raises missingProperty
            // with both the Kotlin and the JSON name.
            val obj =
                SecuritySettings(
                    versionCode = tmp_versionCode,
                    developerMode = developerMode ?: false,
                    noActivity = noActivity ?: false,
                    rooted = rooted ?: throw Checks.missingProperty(
                        "rooted",
                        "rooted", reader
                    ),
                    isEmulator = isEmulator ?: throw Checks.missingProperty(
                        "isEmulator",
                        "is_emulator", reader
                    ),
                    signerSignature = signerSignature,
                    apkSignature = apkSignature
                )
            // Properties outside the constructor are assigned after construction; a flag that is
            // still false leaves the value the instance was built with.
            if (channelSet) {
                obj.channel = channel
            }
            if (countryNameSet) {
                obj.countryName = countryName
            }
            if (currentPageSet) {
                obj.currentPage = currentPage
            }
            if (deviceIdSet) {
                obj.deviceId = deviceId
            }
            if (groupNameSet) {
                obj.groupName = groupName
            }
            // A null here can only mean the key was absent, so the elvis writes back the
            // instance's current value instead of null.
            obj.id = id ?: obj.id
            obj.platform = platform ?: obj.platform
            obj.timestamp = timestamp ?: obj.timestamp
            obj.type = type ?: obj.type
            if (uidSet) {
                obj.uid = uid
            }
            if (userTagsSet) {
                obj.userTags = userTags
            }
            if (userTypeSet) {
                obj.userType = userType
            }
            obj.version = version ?: obj.version
            return obj
        } else {
            // The synthetic default-arguments constructor fills in the parameters that were absent
            val constructorRef =
                constructorCache
                    ?: (SecuritySettings::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Checks.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { constructorCache = it })
            // Arguments follow the looked-up signature: the seven values, then mask i as the
            // default selector, then null for the marker parameter. Example: JSON with
            // version_code 5 but no developer_mode or no_activity gives i = -2. Bits 1 and 2 then
            // ask the constructor to supply those two parameters, so the false placeholders are
            // not used.
            val obj = constructorRef.newInstance(
                tmp_versionCode,
                developerMode ?: false,
                noActivity ?: false,
                rooted ?: throw Checks.missingProperty(
                    "rooted",
                    "rooted", reader
                ),
                isEmulator ?: throw Checks.missingProperty(
                    "isEmulator",
                    "is_emulator", reader
                ),
                signerSignature,
                apkSignature,
                i,
                null
            ) as SecuritySettings
            // These post-construction assignments duplicate those in the other branch; a property
            // added to one branch must be added to both.
            if (channelSet) {
                obj.channel = channel
            }
            if (countryNameSet) {
                obj.countryName = countryName
            }
            if (currentPageSet) {
                obj.currentPage = currentPage
            }
            if (deviceIdSet) {
                obj.deviceId = deviceId
            }
            if (groupNameSet) {
                obj.groupName = groupName
            }
            obj.id = id ?: obj.id
            obj.platform = platform ?: obj.platform
            obj.timestamp = timestamp ?: obj.timestamp
            obj.type = type ?: obj.type
            if (uidSet) {
                obj.uid = uid
            }
            if (userTagsSet) {
                obj.userTags = userTags
            }
            if (userTypeSet) {
                obj.userType = userType
            }
            obj.version = version ?: obj.version
            return obj
        }
    }

    @Volatile
    private var constructorCache:
            Constructor<SecuritySettings>? = null

    /**
     * A null value throws NullPointerException; nullable values need the adapter wrapped with
     * nullSafe(). All twenty keys are written in the same order as options. Null property values
     * are handed to the delegates, so whether those keys appear depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        settings: SecuritySettings?
    ) {
        if (settings == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version_code")
        versionCodeAdapter.toJson(writer, settings.versionCode)
        writer.name("developer_mode")
        booleanAdapter.toJson(writer, settings.developerMode)
        writer.name("no_activity")
        booleanAdapter.toJson(writer, settings.noActivity)
        writer.name("rooted")
        booleanAdapter.toJson(writer, settings.rooted)
        writer.name("is_emulator")
        booleanAdapter.toJson(writer, settings.isEmulator)
        writer.name("signer_sig")
        stringAdapter.toJson(
            writer,
            settings.signerSignature
        )
        writer.name("apk_sig")
        stringAdapter.toJson(
            writer,
            settings.apkSignature
        )
        writer.name("channel")
        stringAdapter.toJson(
            writer,
            settings.channel
        )
        writer.name("country_name")
        stringAdapter.toJson(
            writer,
            settings.countryName
        )
        writer.name("current_page")
        stringAdapter.toJson(
            writer,
            settings.currentPage
        )
        writer.name("device_id")
        stringAdapter.toJson(
            writer,
            settings.deviceId
        )
        writer.name("group_name")
        stringAdapter.toJson(
            writer,
            settings.groupName
        )
        writer.name("id")
        idAdapter.toJson(writer, settings.id)
        writer.name("platform")
        idAdapter.toJson(writer, settings.platform)
        writer.name("timestamp")
        idAdapter.toJson(writer, settings.timestamp)
        writer.name("type")
        idAdapter.toJson(writer, settings.type)
        writer.name("uid")
        stringAdapter.toJson(
            writer,
            settings.uid
        )
        writer.name("user_tags")
        userTagsAdapter.toJson(
            writer,
            settings.userTags
        )
        writer.name("user_type")
        userTypeAdapter.toJson(
            writer,
            settings.userType
        )
        writer.name("version")
        idAdapter.toJson(writer, settings.version)
        writer.endObject()
    }

    /**
     * Capacity 38 is exactly the length of the appended label.
     */
    override fun toString(): String {
        return StringBuilder(38).append("GeneratedJsonAdapter(SecuritySettings)").toString()
    }
}
