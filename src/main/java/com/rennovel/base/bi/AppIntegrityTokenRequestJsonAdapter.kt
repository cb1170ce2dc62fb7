/*
 * Converts AppIntegrityTokenRequest events to and from JSON with Moshi, mapping snake_case keys
 * such as retry_count and signer_verified onto the event's properties, including those it inherits
 * from BaseEvent. fromJson reads keys in any order into locals. It records in a bitmask which of
 * the five constructor parameters with defaults were supplied, and in Set flags which nullable
 * inherited properties were present. It then builds the object with the plain constructor when all
 * five were supplied, or with a cached reflective constructor that applies the missing defaults,
 * and copies the inherited values onto the result. toJson writes all seventeen keys in a fixed
 * order.
 */
package com.rennovel.base.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

internal class AppIntegrityTokenRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppIntegrityTokenRequest>() {
    /**
     * selectName returns a key's index in this list, so the numbered branches in fromJson depend
     * on this exact order; reordering keys without renumbering the branches would send values to
     * the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("error_message", "retry_count", "time_cost", "has_token",
            "signer_verified", "channel", "country_name", "current_page", "device_id",
            "group_name", "platform", "timestamp", "type", "uid", "user_tags", "user_type",
            "version")

    /**
     * Shared by error and by every nullable inherited string; the last argument only labels the
     * property if the adapter lookup fails.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "error")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "retryCount")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "timeCost")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "hasToken")

    /**
     * javaObjectType requests the boxed Boolean adapter, so a JSON null can be read into
     * signerVerified instead of being rejected.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "signerVerified")

    /**
     * Used for the inherited strings that must not be null; a JSON null read through it comes back
     * as null, which the checks in fromJson turn into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "platform")

    private val userTagsAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
        "userTags")

    private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java,
        emptySet(), "userType")

    @Volatile
    private var constructorRef: Constructor<AppIntegrityTokenRequest>? = null

    /**
     * Capacity 46 is exactly the length of the text built: 21 characters for the prefix, 24 for
     * the class name, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AppIntegrityTokenRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): AppIntegrityTokenRequest {
        // -1 sets every bit; bits 0 to 4 stand for error, retryCount, timeCost, hasToken and
        // signerVerified, and each bit still set at the end means that parameter takes its
        // declared default.
        var mask0 = -1
        var error: String? = null
        // Placeholder only; if retry_count is absent, bit 1 stays set and the constructor uses its
        // default of 1 instead of this 0.
        var retryCount: Int? = 0
        var timeCost: Long? = 0L
        var hasToken: Boolean? = false
        var signerVerified: Boolean? = null
        var channel: String? = null
        // Set flags tell an absent key from a key present with null, so an explicit null
        // overwrites the inherited property while an absent key leaves its existing value.
        var channelSet: Boolean = false
        var countryName: String? = null
        var countryNameSet: Boolean = false
        var currentPage: String? = null
        var currentPageSet: Boolean = false
        var deviceId: String? = null
        var deviceIdSet: Boolean = false
        var groupName: String? = null
        var groupNameSet: Boolean = false
        // Needs no flag: a JSON null for platform throws below, so null here can only mean the key
        // was absent.
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var uidSet: Boolean = false
        var userTags: Set<String>? = null
        var userTagsSet: Boolean = false
        var userType: UserType? = null
        var userTypeSet: Boolean = false
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values so that parsing can
                    // continue.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    // Bit 0 is cleared even when the value read is null, so an explicit null
                    // replaces the default.
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    retryCount = intAdapter.fromJson(reader)
                    if (retryCount == null) {
                        // Fails with an exception naming both the Kotlin property and the JSON
                        // key.
                        throw Util.unexpectedNull("retryCount", "retry_count", reader)
                    }
                    mask0 = mask0 and 0x0000002.inv()
                }
                2 -> {
                    timeCost = longAdapter.fromJson(reader)
                    if (timeCost == null) {
                        throw Util.unexpectedNull("timeCost", "time_cost", reader)
                    }
                    mask0 = mask0 and 0x0000004.inv()
                }
                3 -> {
                    hasToken = booleanAdapter.fromJson(reader)
                    if (hasToken == null) {
                        throw Util.unexpectedNull("hasToken", "has_token", reader)
                    }
                    mask0 = mask0 and 0x0000008.inv()
                }
                4 -> {
                    signerVerified = nullableBooleanAdapter.fromJson(reader)
                    // Clearing bit 4 for a null value too means an explicit null wins over the
                    // value stored in MMKV that the default would load.
                    mask0 = mask0 and 0x0000010.inv()
                }
                5 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }
                6 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }
                7 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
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
                    platform = stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }
                11 -> {
                    timestamp = stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                12 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                13 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    uidSet = true
                }
                14 -> {
                    userTags = userTagsAdapter.fromJson(reader)
                    userTagsSet = true
                }
                15 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                16 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                else -> Unit
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with bits 0 to 4 cleared, which holds only when all five parameters
        // with defaults came from the JSON.
        if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AppIntegrityTokenRequest(
                error = error,
                retryCount = retryCount!!,
                timeCost = timeCost!!,
                hasToken = hasToken!!,
                signerVerified = signerVerified
            ).apply {
                // The same copying follows both construction paths, because the inherited
                // properties are not constructor parameters.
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
                if (groupNameSet) {
                    this.groupName = groupName
                }
                // Keeps the value the object was built with when the key was absent.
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
        } else {
            // Example: with only error_message and retry_count in the JSON, mask0 is 0xfffffffc;
            // bits 2 to 4 remain set, so timeCost becomes 0, hasToken false, and signerVerified is
            // read from MMKV.
            val localConstructor: Constructor<AppIntegrityTokenRequest> =
                this.constructorRef ?:
                    AppIntegrityTokenRequest::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Caches the lookup so later calls skip the reflective search.
                        this.constructorRef = it
                    }
            // Arguments must follow the parameter types requested above, with mask0 after the five
            // values and null in the marker slot.
            return localConstructor.newInstance(
                error,
                retryCount,
                timeCost,
                hasToken,
                signerVerified,
                mask0,
                null
            ).apply {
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
                if (groupNameSet) {
                    this.groupName = groupName
                }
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
    }

    override fun toJson(writer: JsonWriter, value: AppIntegrityTokenRequest?) {
        // A null value cannot be written directly; callers must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in the same order as the options list, including
        // properties whose value is null.
        writer.beginObject()
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, value.error)
        writer.name("retry_count")
        intAdapter.toJson(writer, value.retryCount)
        writer.name("time_cost")
        longAdapter.toJson(writer, value.timeCost)
        writer.name("has_token")
        booleanAdapter.toJson(writer, value.hasToken)
        writer.name("signer_verified")
        nullableBooleanAdapter.toJson(writer, value.signerVerified)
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
        userTagsAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
