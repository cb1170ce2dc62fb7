/*
 * Converts ZoomResult to and from JSON: its two own fields plus fourteen properties it inherits
 * from BaseModel, sixteen keys in all. Delegate adapters for each value type are built once from
 * the Moshi instance and shared by both directions. fromJson walks the object key by key into
 * locals, then constructs the instance and copies inherited values onto it only when they were
 * read. toJson writes all sixteen keys in a fixed order whatever the instance holds.
 */
package com.rennovel.clip.bi

import com.rennovel.foundation.network.response.UserType

import unnamed.AdapterLookup
import unnamed.AdapterUtils
import unnamed.JsonAdapter
import unnamed.JsonErrors
import unnamed.JsonReader
import unnamed.JsonWriter
import unnamed.Moshi
import unnamed.Types

class ZoomResultJsonAdapter(moshi: Moshi) : JsonAdapter<ZoomResult>() {

    /**
     * selectName returns a key's position in this list, and fromJson's branches 0 to 15 rely on
     * that order, so inserting or reordering a name here shifts every branch.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
        "script_language", "result", "channel", "country_name", "current_page",
        "device_id", "doc_version", "group_name", "id", "platform",
        "timestamp", "type", "uid", "user_tags", "user_type", "version"
    )

    /**
     * Used for every property typed as non-null String, own or inherited; the reader turns an
     * explicit JSON null into an error instead of storing it.
     */
    private val stringAdapter = AdapterUtils.adapter<String>(
        moshi,
        String::class.java,
        "scriptLanguage",
        "adapter(...)"
    )

    private val nullableStringAdapter = AdapterUtils.adapter<String?>(
        moshi,
        String::class.java,
        "channel",
        "adapter(...)"
    )

    /**
     * javaObjectType gives the boxed Integer type, so this adapter can carry null, which a
     * primitive int type could not.
     */
    private val nullableIntAdapter = AdapterUtils.adapter<Int?>(
        moshi,
        Int::class.javaObjectType,
        "docVersion",
        "adapter(...)"
    )
    /**
     * The String element type is part of the lookup key, so the resolved adapter reads a JSON
     * array of strings into a set, where repeated entries collapse into one.
     */
    private val nullableSetNullableStringAdapter = AdapterLookup.adapter<Set<String>?>(
        moshi,
        Types.newParameterizedType(
            MutableSet::class.java,
            String::class.java
        ),
        "userTags",
        "adapter(...)"
    )
    private val nullableUserTypeAdapter = AdapterUtils.adapter<UserType?>(
        moshi,
        UserType::class.java,
        "userType",
        "adapter(...)"
    )

    /**
     * Both scriptLanguage and result must be present; the other non-null-typed keys may be absent
     * but must not be null. Any failure throws and no object is returned.
     */
    override fun fromJson(reader: JsonReader): ZoomResult {
        reader.beginObject()
        // For the non-null-typed fields, a null left here after the loop can only mean the key
        // never appeared, because an explicit null throws inside the loop.
        var scriptLanguage: String? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var docVersion: Int? = null
        var groupName: String? = null
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null
        // Track which optional fields appeared, so missing ones keep their defaults
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var docVersionSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false
        var result: String? = null
        // Keys are handled in the order they arrive; if a key repeats, its later value overwrites
        // the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val value = this.stringAdapter.fromJson(reader)
                    scriptLanguage = value ?: throw JsonErrors.unexpectedNull(
                        "scriptLanguage",
                        "script_language",
                        reader
                    )
                }
                1 -> {
                    val value = this.stringAdapter.fromJson(reader)
                    result = value ?: throw JsonErrors.unexpectedNull("result", "result", reader)
                }
                // An explicit JSON null also sets the flag, so it will overwrite whatever default
                // the inherited property holds.
                2 -> {
                    channel = this.nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }
                3 -> {
                    countryName = this.nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }
                4 -> {
                    currentPage = this.nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
                }
                5 -> {
                    deviceId = this.nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                6 -> {
                    docVersion = this.nullableIntAdapter.fromJson(reader)
                    docVersionSet = true
                }
                7 -> {
                    groupName = this.nullableStringAdapter.fromJson(reader)
                    groupNameSet = true
                }
                // Parsed like scriptLanguage, but a missing id is not an error; the property then
                // keeps the value it already had.
                8 -> {
                    val value = this.stringAdapter.fromJson(reader)
                    id = value ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                }
                9 -> {
                    val value = this.stringAdapter.fromJson(reader)
                    platform =
                        value ?: throw JsonErrors.unexpectedNull("platform", "platform", reader)
                }
                10 -> {
                    val value = this.stringAdapter.fromJson(reader)
                    timestamp =
                        value ?: throw JsonErrors.unexpectedNull("timestamp", "timestamp", reader)
                }
                11 -> {
                    val value = this.stringAdapter.fromJson(reader)
                    type = value ?: throw JsonErrors.unexpectedNull("type", "type", reader)
                }
                12 -> {
                    uid = this.nullableStringAdapter.fromJson(reader)
                    uidSet = true
                }
                13 -> {
                    userTags = this.nullableSetNullableStringAdapter.fromJson(reader)
                    userTagsSet = true
                }
                14 -> {
                    userType = this.nullableUserTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                15 -> {
                    val value = this.stringAdapter.fromJson(reader)
                    version = value ?: throw JsonErrors.unexpectedNull("version", "version", reader)
                }
            }
        }
        // Missing required keys are only detected after the whole object has been consumed, so the
        // error follows any malformed-value error found earlier.
        reader.endObject()
        // The constructor takes only the two own fields; everything else is assigned afterwards on
        // the built instance.
        return ZoomResult(
            scriptLanguage = scriptLanguage
                ?: throw JsonErrors.missingProperty("scriptLanguage", "script_language", reader),
            result = result ?: throw JsonErrors.missingProperty("result", "result", reader)
        ).apply {
            // Example: {"script_language":"en","result":"ok","channel":null,"foo":1} skips foo,
            // sets channel to null through the flag, and leaves countryName and the other
            // unflagged properties as they were.
            if (channelSet) {
                this.channel = channel
            }
            if (countryNameSet) {
                this.countryName = countryName
            }
            if (currentPageSet) {
                this.currentPage = currentPage
            }
            if (deviceIdSet) {
                this.deviceId = deviceId
            }
            if (docVersionSet) {
                this.docVersion = docVersion
            }
            if (groupNameSet) {
                this.groupName = groupName
            }
            // Keeps the property's existing value when the key was absent, since id can only be
            // null here in that case.
            this.id = id ?: this.id
            this.platform = platform ?: this.platform
            this.timestamp = timestamp ?: this.timestamp
            this.type = type ?: this.type
            if (uidSet) {
                this.uid = uid
            }
            if (userTagsSet) {
                this.userTags = userTags
            }
            if (userTypeSet) {
                this.userType = userType
            }
            this.version = version ?: this.version
        }
    }

    override fun toJson(writer: JsonWriter, value: ZoomResult?) {
        // This adapter never writes a JSON null for the whole object; callers that need that must
        // go through the nullSafe wrapper the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, nullable ones included, so output always lists the
        // same sixteen names in this order.
        writer.beginObject()
        writer.name("script_language")
        this.stringAdapter.toJson(writer, value.scriptLanguage)
        writer.name("result")
        this.stringAdapter.toJson(writer, value.result)
        writer.name("channel")
        this.nullableStringAdapter.toJson(writer, value.channel)
        writer.name("country_name")
        this.nullableStringAdapter.toJson(writer, value.countryName)
        writer.name("current_page")
        this.nullableStringAdapter.toJson(writer, value.currentPage)
        writer.name("device_id")
        this.nullableStringAdapter.toJson(writer, value.deviceId)
        writer.name("doc_version")
        this.nullableIntAdapter.toJson(writer, value.docVersion)
        writer.name("group_name")
        this.nullableStringAdapter.toJson(writer, value.groupName)
        writer.name("id")
        // id, platform, timestamp, type and version use the non-null String adapter, matching how
        // fromJson reads them.
        this.stringAdapter.toJson(writer, value.id)
        writer.name("platform")
        this.stringAdapter.toJson(writer, value.platform)
        writer.name("timestamp")
        this.stringAdapter.toJson(writer, value.timestamp)
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("uid")
        this.nullableStringAdapter.toJson(writer, value.uid)
        writer.name("user_tags")
        this.nullableSetNullableStringAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        this.nullableUserTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        this.stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    /**
     * Names this adapter after the type it handles, a fixed label built by the helper.
     */
    override fun toString(): String = AdapterUtils.generatedName(
        32,
        "GeneratedJsonAdapter(ZoomResult)",
        "toString(...)"
    )
}
