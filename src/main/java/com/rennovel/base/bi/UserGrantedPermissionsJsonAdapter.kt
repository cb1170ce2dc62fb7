/*
 * Converts UserGrantedPermissions to and from JSON objects with snake_case keys, covering the two
 * permission sets plus the inherited event fields. toJson writes every field under its key in a
 * fixed order. fromJson collects each key into a local. It then builds the object through the
 * primary constructor or the defaults constructor, depending on which of the two sets were
 * present. Finally it assigns the inherited properties on the result. The reflected defaults
 * constructor is looked up on first need and kept in constructorRef for later calls.
 */
package com.rennovel.base.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserGrantedPermissionsJsonAdapter(moshi: Moshi) : JsonAdapter<UserGrantedPermissions>() {
    /**
     * Key order here fixes the indices matched in fromJson's when; reordering one without the
     * other reads values into the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "granted_permissions", "denied_permissions", "id", "channel", "country_name",
        "current_page", "device_id", "group_name", "platform", "timestamp", "type", "uid",
        "user_tags", "user_type", "version"
    )

    /**
     * One adapter serves both the granted and the denied set; the trailing string is the field
     * name Moshi uses to describe the adapter in errors.
     */
    private val setOfPermissionAdapter: JsonAdapter<Set<UserPermission>> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, UserPermission::class.java), emptySet(), "grantedPermissions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "channel")

    private val setOfStringAdapter: JsonAdapter<Set<String>?> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java), emptySet(), "userTags")

    private val userTypeAdapter: JsonAdapter<UserType?> = moshi.adapter(UserType::class.java, emptySet(), "userType")

    /**
     * Volatile so a constructor cached by one thread is visible to others; it stays null until the
     * first read that lacks a set.
     */
    @Volatile
    private var constructorRef: Constructor<UserGrantedPermissions>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserGrantedPermissions)"

    override fun toJson(writer: JsonWriter, value: UserGrantedPermissions?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("granted_permissions")
        setOfPermissionAdapter.toJson(writer, value.grantedPermissions)
        writer.name("denied_permissions")
        setOfPermissionAdapter.toJson(writer, value.deniedPermissions)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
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

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): UserGrantedPermissions? {
        var grantedPermissions: Set<UserPermission>? = null
        var deniedPermissions: Set<UserPermission>? = null
        var id: String? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var groupName: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null

        // Bit 0 tracks grantedPermissions and bit 1 tracks deniedPermissions; a set bit means the
        // value was absent and its default must be used. The *Set flags record presence for
        // nullable fields, so an explicit JSON null can be told apart from a missing key.
        var mask0 = -1
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any unknown key, whose name
            // and value are both skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws instead of falling back to the default empty set;
                    // clearing the bit marks the value as supplied.
                    grantedPermissions = setOfPermissionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("grantedPermissions", "granted_permissions", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    deniedPermissions = setOfPermissionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deniedPermissions", "denied_permissions", reader)
                    mask0 = mask0 and 2.inv()
                }
                // Non-null string fields throw on JSON null; an absent key leaves the local null,
                // so the constructed default is kept below.
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> {
                    // An explicit null is stored and flagged, so it overwrites the default in the
                    // apply block.
                    channel = nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }
                4 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }
                5 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
                }
                6 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                7 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    groupNameSet = true
                }
                8 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                9 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                10 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                11 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    uidSet = true
                }
                12 -> {
                    userTags = setOfStringAdapter.fromJson(reader)
                    userTagsSet = true
                }
                13 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                14 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
            }
        }
        reader.endObject()

        // Clearing both bits gives -1 and 1.inv() and 2.inv() = -4, so both sets were read and the
        // primary constructor is used. Example: if only granted_permissions is present, mask0 = -2
        // with bit 1 still set, so the defaults constructor supplies an empty deniedPermissions.
        val base = if (mask0 == -4) {
            UserGrantedPermissions(
                grantedPermissions as MutableSet<UserPermission>,
                deniedPermissions as MutableSet<UserPermission>
            )
        } else {
            // Some constructor parameters were absent: use the synthetic defaults constructor.
            var ctor = constructorRef
            // Reflection happens on the first read that misses a set; concurrent first calls may
            // each perform the lookup before one of them stores it.
            if (ctor == null) {
                ctor = UserGrantedPermissions::class.java.getDeclaredConstructor(
                    MutableSet::class.java, MutableSet::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = ctor
            }
            // The null marker fills the trailing parameter; absent sets are passed as null but
            // ignored, because their mask bits tell the constructor to use defaults.
            ctor.newInstance(grantedPermissions, deniedPermissions, mask0, null)
        }
        // Inherited fields are not constructor parameters, so they are assigned after
        // construction; non-null ones keep the constructed value when their key was absent.
        return base.apply {
            // This runs before type and deviceId are reassigned. Without an id key, the object
            // keeps the id built at construction from their default values, not from the parsed
            // ones.
            this.id = id ?: this.id
            // Flag-guarded assignment lets a parsed null replace the default, while an absent key
            // leaves it untouched.
            if (channelSet) this.channel = channel
            if (countryNameSet) this.countryName = countryName
            if (currentPageSet) this.currentPage = currentPage
            if (deviceIdSet) this.deviceId = deviceId
            if (groupNameSet) this.groupName = groupName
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
