/*
 * Converts RegistrationSuccess to and from a JSON object with snake_case keys. fromJson reads each
 * known key into a local variable. For the two constructor parameters, it clears a bit in mask0
 * when the key is read. For the settable properties, it sets a matching flag, or for non-null ones
 * keeps the local non-null. It then builds the object through the plain constructor or a cached
 * reflective defaults constructor, and assigns only the properties that were read. toJson writes
 * all fourteen keys in a fixed order.
 */
package com.rennovel.base.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor

class RegistrationSuccessJsonAdapter(moshi: Moshi) : JsonAdapter<RegistrationSuccess>() {
    /**
     * The index of each name here is the number selectName returns, so the order must match the
     * when branches in fromJson; reordering or inserting a name silently routes values to the
     * wrong property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("login_type", "channel", "country_name", "current_page", "device_id", "group_name", "platform", "timestamp", "type", "uid", "user_tags", "user_type", "version", "is_new_device")
    /**
     * Used for non-null string properties; a JSON null read through it is turned into an exception
     * by the caller via Util.unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "loginMethod")
    /**
     * Used for nullable string properties, so a JSON null is stored as null rather than rejected.
     */
    private val stringNullableAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "channel")
    private val setOfStringAdapter: JsonAdapter<Set<String>?> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
            "userTags")
    private val userTypeAdapter: JsonAdapter<UserType?> = moshi.adapter(UserType::class.java, emptySet(), "userType")
    /**
     * Volatile so a constructor stored by one thread is seen by others without locking.
     */
    @Volatile
    private var constructorRef: Constructor<RegistrationSuccess>? = null

    /**
     * Unknown keys are skipped, and a missing or null value for a non-null property raises an
     * error naming both the Kotlin property and the JSON key.
     */
    override fun fromJson(reader: JsonReader): RegistrationSuccess {
        var isNewDevice: String? = null
        var loginMethod: String? = null
        var channel: String? = null
        // The Set flags tell an absent key from an explicit JSON null: with the flag false the
        // property keeps its default, with it true even null overwrites it.
        var channelSet = false
        var countryName: String? = null
        var countryNameSet = false
        var currentPage: String? = null
        var currentPageSet = false
        var deviceId: String? = null
        var deviceIdSet = false
        var groupName: String? = null
        var groupNameSet = false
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
        reader.beginObject()
        // All bits start set, meaning every constructor parameter with a default would use it;
        // each read parameter clears its own bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    loginMethod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginMethod",
                            "login_type", reader)
                    // Clears bit 1, the loginMethod parameter: -1 and 0xfffffffd gives 0xfffffffd
                    // (-3).
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                1 -> {
                    channel = stringNullableAdapter.fromJson(reader)
                    channelSet = true
                }
                2 -> {
                    countryName = stringNullableAdapter.fromJson(reader)
                    countryNameSet = true
                }
                3 -> {
                    currentPage = stringNullableAdapter.fromJson(reader)
                    currentPageSet = true
                }
                4 -> {
                    deviceId = stringNullableAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                5 -> {
                    groupName = stringNullableAdapter.fromJson(reader)
                    groupNameSet = true
                }
                // Non-null properties need no flag, because a read value can never be null, so a
                // null local already means the key was absent.
                6 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
                        "platform", reader)
                7 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                        "timestamp", reader)
                8 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                9 -> {
                    uid = stringNullableAdapter.fromJson(reader)
                    uidSet = true
                }
                10 -> {
                    userTags = setOfStringAdapter.fromJson(reader)
                    userTagsSet = true
                }
                11 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                12 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                13 -> {
                    isNewDevice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNewDevice",
                            "is_new_device", reader)
                    // Clears bit 0, the isNewDevice parameter.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: RegistrationSuccess
        // If both login_type and is_new_device are present, mask0 is 0xfffffffc (-4), so this test
        // fails and the defaults constructor is used with both bits cleared.
        if (mask0 == 0xfffffffd.toInt()) {
            // loginMethod was read, the other constructor parameter takes its default
            result = RegistrationSuccess(loginMethod = loginMethod as String)
        } else {
            // A key was absent, so the defaults constructor fills in each parameter whose bit is
            // still set. The reflective lookup is cached. Two racing threads would both
            // look it up and store equal results.
            val localConstructor: Constructor<RegistrationSuccess> = this.constructorRef ?: RegistrationSuccess::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The null is the constructor marker; the mask decides which arguments are ignored.
            result = localConstructor.newInstance(isNewDevice, loginMethod, mask0, null)
        }

        // Properties are assigned after construction because they are not constructor parameters;
        // each is written only if its key appeared.
        if (channelSet) {
            result.channel = channel
        }
        if (countryNameSet) {
            result.countryName = countryName
        }
        if (currentPageSet) {
            result.currentPage = currentPage
        }
        if (deviceIdSet) {
            result.deviceId = deviceId
        }
        if (groupNameSet) {
            result.groupName = groupName
        }
        // An absent key leaves the value the constructor gave platform; the same pattern applies
        // to timestamp, type and version.
        result.platform = platform ?: result.platform
        result.timestamp = timestamp ?: result.timestamp
        result.type = type ?: result.type
        if (uidSet) {
            result.uid = uid
        }
        if (userTagsSet) {
            result.userTags = userTags
        }
        if (userTypeSet) {
            result.userType = userType
        }
        result.version = version ?: result.version
        return result
    }

    /**
     * Every key is written even when its value is null, so output always has the same fourteen
     * keys, with nullable ones possibly null.
     */
    override fun toJson(writer: JsonWriter, value_: RegistrationSuccess?) {
        if (value_ == null) {
            // Nulls must be handled by wrapping this adapter with nullSafe, not here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login_type")
        // loginMethod is emitted under the key login_type, matching the name read in fromJson.
        stringAdapter.toJson(writer, value_.loginMethod)
        writer.name("channel")
        stringNullableAdapter.toJson(writer, value_.channel)
        writer.name("country_name")
        stringNullableAdapter.toJson(writer, value_.countryName)
        writer.name("current_page")
        stringNullableAdapter.toJson(writer, value_.currentPage)
        writer.name("device_id")
        stringNullableAdapter.toJson(writer, value_.deviceId)
        writer.name("group_name")
        stringNullableAdapter.toJson(writer, value_.groupName)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("uid")
        stringNullableAdapter.toJson(writer, value_.uid)
        writer.name("user_tags")
        setOfStringAdapter.toJson(writer, value_.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value_.userType)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("is_new_device")
        stringAdapter.toJson(writer, value_.isNewDevice)
        writer.endObject()
    }

    /**
     * Fixed text used to identify the adapter in debug output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(RegistrationSuccess)"
    }
}
