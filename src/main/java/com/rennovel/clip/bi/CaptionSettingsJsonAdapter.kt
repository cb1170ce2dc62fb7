/*
 * Converts CaptionSettings to and from JSON objects keyed by snake_case names, with one
 * sub-adapter per value type taken from moshi at construction. Reading walks the object key by key
 * into local variables. Once the object ends, it checks the eight constructor values, builds the
 * instance, then copies the optional and inherited properties onto it. Writing emits all
 * twenty-two keys in the order of the options list, so the list, the read branches and the write
 * sequence must change together. Properties of the same type share one adapter field.
 */
package com.rennovel.clip.bi

import com.rennovel.foundation.network.response.UserType
import unnamed.GeneratedAdapterSupport
import unnamed.HashCombiner
import unnamed.TypedAdapterSupport
import unnamed.gq7
import unnamed.j96
import unnamed.l7c
import unnamed.p86
import unnamed.q01
import unnamed.s76
import unnamed.see

class CaptionSettingsJsonAdapter(moshi: gq7) : s76<CaptionSettings>() {

    /**
     * The when branches in a treat each index as a position in this list (0 is template_id, 21 is
     * version). Inserting or reordering a name therefore means renumbering every later branch.
     */
    private val options: see
    /**
     * Built for Integer.TYPE, the primitive int class, and reused for customTemplateCount as well
     * as templateId.
     */
    private val templateIdAdapter: s76<Int>
    /**
     * Primitive boolean adapter, also used to read and write isAppliedCustomTemplate.
     */
    private val isAdjustedAdapter: s76<Boolean>
    /**
     * Map adapter with String keys and Object values. Its result is the only one stored with
     * neither a null check nor a set flag.
     */
    private val modifiedStyleAdapter: s76<Map<String?, Any?>?>
    /**
     * Adapter for the non-null strings: asrVendor, asrLanguage, asrMode, id, platform, timestamp,
     * type and version all read and write through it.
     */
    private val asrVendorAdapter: s76<String>
    /**
     * Nullable-string adapter shared by channel, countryName, currentPage, deviceId, groupName and
     * uid.
     */
    private val channelAdapter: s76<String?>
    /**
     * Uses the boxed Integer class, unlike templateIdAdapter, matching the nullable Int? of
     * docVersion.
     */
    private val docVersionAdapter: s76<Int?>
    private val userTagsAdapter: s76<Set<String>?>
    private val userTypeAdapter: s76<UserType?>

    init {
        val options = see.n(
            "template_id",
            "is_adjusted",
            "is_applied_custom_template",
            "custom_template_count",
            "modified_style",
            "asr_vendor",
            "asr_language",
            "asr_mode",
            "channel",
            "country_name",
            "current_page",
            "device_id",
            "doc_version",
            "group_name",
            "id",
            "platform",
            "timestamp",
            "type",
            "uid",
            "user_tags",
            "user_type",
            "version",
        )
        this.options = options
        templateIdAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            java.lang.Integer.TYPE,
            "templateId",
            "adapter(...)",
        )
        isAdjustedAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            java.lang.Boolean.TYPE,
            "isAdjusted",
            "adapter(...)",
        )
        modifiedStyleAdapter = TypedAdapterSupport.typeAdapter(
            moshi,
            q01.q(
                java.util.Map::class.java,
                String::class.java,
                java.lang.Object::class.java,
            ),
            "modifiedStyle",
            "adapter(...)",
        )
        asrVendorAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            String::class.java,
            "asrVendor",
            "adapter(...)",
        )
        channelAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            String::class.java,
            "channel",
            "adapter(...)",
        )
        docVersionAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            java.lang.Integer::class.java,
            "docVersion",
            "adapter(...)",
        )
        userTagsAdapter = TypedAdapterSupport.typeAdapter(
            moshi,
            q01.q(
                java.util.Set::class.java,
                String::class.java,
            ),
            "userTags",
            "adapter(...)",
        )
        userTypeAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            UserType::class.java,
            "userType",
            "adapter(...)",
        )
    }

    /**
     * Reads the whole object into locals first, since the eight constructor values may arrive in
     * any order. Required keys are checked only after the loop, and optional ones are then applied
     * to the built object.
     */
    override fun a(reader: p86): CaptionSettings {
        reader.b()
        // Every local starts as null so a key never seen can be told apart after the loop. A
        // repeated key simply overwrites the earlier value, so the last occurrence wins.
        var templateId: Int? = null
        var isAdjusted: Boolean? = null
        var isAppliedCustomTemplate: Boolean? = null
        var customTemplateCount: Int? = null
        var modifiedStyle: Map<String?, Any?>? = null
        var asrVendor: String? = null
        var asrLanguage: String? = null
        var asrMode: String? = null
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
        // Set flags record that a nullable key was present even when its value was null. For
        // example, {"channel": null} sets channel to null on the result, while leaving the key out
        // keeps whatever channel the new object already holds.
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var docVersionSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false
        while (reader.g()) {
            // For -1 nothing is stored and the branch only calls c0 and d0. Every other index
            // selects the key at that position in options.
            when (reader.S(options)) {
                -1 -> {
                    reader.c0()
                    reader.d0()
                }

                0 -> {
                    // A required value that comes back null throws right here with both the Kotlin
                    // name and the JSON key, rather than reaching the missing-key checks after the
                    // loop.
                    templateId = templateIdAdapter.a(reader) as Int? ?: throw l7c.l(
                        "templateId",
                        "template_id",
                        reader,
                    )
                }

                1 -> {
                    isAdjusted = isAdjustedAdapter.a(reader) as Boolean? ?: throw l7c.l(
                        "isAdjusted",
                        "is_adjusted",
                        reader,
                    )
                }

                2 -> {
                    // Reuses the boolean adapter of is_adjusted, so that adapter must stay
                    // suitable for both properties routed through it.
                    isAppliedCustomTemplate = isAdjustedAdapter.a(reader) as Boolean? ?: throw l7c.l(
                        "isAppliedCustomTemplate",
                        "is_applied_custom_template",
                        reader,
                    )
                }

                3 -> {
                    customTemplateCount = templateIdAdapter.a(reader) as Int? ?: throw l7c.l(
                        "customTemplateCount",
                        "custom_template_count",
                        reader,
                    )
                }

                4 -> {
                    // With no null check and no flag, a present null and an absent key both leave
                    // modifiedStyle null for the constructor.
                    modifiedStyle = modifiedStyleAdapter.a(reader) as Map<String?, Any?>?
                }

                5 -> {
                    asrVendor = asrVendorAdapter.a(reader) as String? ?: throw l7c.l(
                        "asrVendor",
                        "asr_vendor",
                        reader,
                    )
                }

                6 -> {
                    asrLanguage = asrVendorAdapter.a(reader) as String? ?: throw l7c.l(
                        "asrLanguage",
                        "asr_language",
                        reader,
                    )
                }

                7 -> {
                    asrMode = asrVendorAdapter.a(reader) as String? ?: throw l7c.l(
                        "asrMode",
                        "asr_mode",
                        reader,
                    )
                }

                8 -> {
                    channel = channelAdapter.a(reader) as String?
                    channelSet = true
                }

                9 -> {
                    countryName = channelAdapter.a(reader) as String?
                    countryNameSet = true
                }

                10 -> {
                    currentPage = channelAdapter.a(reader) as String?
                    currentPageSet = true
                }

                11 -> {
                    deviceId = channelAdapter.a(reader) as String?
                    deviceIdSet = true
                }

                12 -> {
                    docVersion = docVersionAdapter.a(reader) as Int?
                    docVersionSet = true
                }

                13 -> {
                    groupName = channelAdapter.a(reader) as String?
                    groupNameSet = true
                }

                14 -> {
                    // id, platform, timestamp, type and version reject an explicit null here, yet
                    // may be left out. If absent, they keep the object's own value further down.
                    id = asrVendorAdapter.a(reader) as String? ?: throw l7c.l(
                        "id",
                        "id",
                        reader,
                    )
                }

                15 -> {
                    platform = asrVendorAdapter.a(reader) as String? ?: throw l7c.l(
                        "platform",
                        "platform",
                        reader,
                    )
                }

                16 -> {
                    timestamp = asrVendorAdapter.a(reader) as String? ?: throw l7c.l(
                        "timestamp",
                        "timestamp",
                        reader,
                    )
                }

                17 -> {
                    type = asrVendorAdapter.a(reader) as String? ?: throw l7c.l(
                        "type",
                        "type",
                        reader,
                    )
                }

                18 -> {
                    uid = channelAdapter.a(reader) as String?
                    uidSet = true
                }

                19 -> {
                    userTags = userTagsAdapter.a(reader) as Set<String>?
                    userTagsSet = true
                }

                20 -> {
                    userType = userTypeAdapter.a(reader) as UserType?
                    userTypeSet = true
                }

                21 -> {
                    version = asrVendorAdapter.a(reader) as String? ?: throw l7c.l(
                        "version",
                        "version",
                        reader,
                    )
                }
            }
        }
        reader.e()
        // Required keys that never appeared throw here through l7c.f. For an empty object {}, the
        // first failure is template_id, because the checks run in constructor order.
        val templateId_ = templateId ?: throw l7c.f("templateId", "template_id", reader)
        val isAdjusted_ = isAdjusted ?: throw l7c.f("isAdjusted", "is_adjusted", reader)
        val isAppliedCustomTemplate_ = isAppliedCustomTemplate ?: throw l7c.f(
            "isAppliedCustomTemplate",
            "is_applied_custom_template",
            reader,
        )
        val customTemplateCount_ = customTemplateCount ?: throw l7c.f(
            "customTemplateCount",
            "custom_template_count",
            reader,
        )
        val asrVendor_ = asrVendor ?: throw l7c.f(
            "asrVendor",
            "asr_vendor",
            reader,
        )
        val asrLanguage_ = asrLanguage ?: throw l7c.f(
            "asrLanguage",
            "asr_language",
            reader,
        )
        val asrMode_ = asrMode ?: throw l7c.f(
            "asrMode",
            "asr_mode",
            reader,
        )
        // modifiedStyle goes in as read and may be null. The remaining seven arguments are
        // non-null by this point.
        val s = CaptionSettings(
            templateId_,
            isAdjusted_,
            isAppliedCustomTemplate_,
            customTemplateCount_,
            modifiedStyle,
            asrVendor_,
            asrLanguage_,
            asrMode_,
        )
        // Optional and inherited properties are set after construction, and only when their key
        // was seen, so the object's own values survive absent keys.
        if (channelSet) {
            s.channel = channel
        }
        if (countryNameSet) {
            s.countryName = countryName
        }
        if (currentPageSet) {
            s.currentPage = currentPage
        }
        if (deviceIdSet) {
            s.deviceId = deviceId
        }
        if (docVersionSet) {
            s.docVersion = docVersion
        }
        if (groupNameSet) {
            s.groupName = groupName
        }
        // For these non-null strings, null can only mean the key was absent, because an explicit
        // null already threw in the loop. The elvis keeps the existing value without needing a
        // flag.
        s.id = id ?: s.id
        s.platform = platform ?: s.platform
        s.timestamp = timestamp ?: s.timestamp
        s.type = type ?: s.type
        if (uidSet) {
            s.uid = uid
        }
        if (userTagsSet) {
            s.userTags = userTags
        }
        if (userTypeSet) {
            s.userType = userType
        }
        s.version = version ?: s.version
        return s
    }

    /**
     * Serializes every property under its JSON key in options order. A null value throws
     * NullPointerException, so callers with nullable values need the wrapper named in the message.
     */
    override fun g(writer: j96, value_: CaptionSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        val value: CaptionSettings = value_
        writer.b()
        writer.f("template_id")
        templateIdAdapter.g(writer, value.templateId)
        writer.f("is_adjusted")
        isAdjustedAdapter.g(writer, value.isAdjusted)
        writer.f("is_applied_custom_template")
        // The value, its adapter and the next key name are passed to one helper here, and the next
        // call does the same for customTemplateCount. No separate writer.f call for
        // custom_template_count or modified_style appears, so those keys reach the writer only
        // through these two helpers.
        HashCombiner.writeThenName(
            value.isAppliedCustomTemplate,
            isAdjustedAdapter,
            writer,
            "custom_template_count",
        )
        TypedAdapterSupport.writeThenName(
            value.customTemplateCount,
            templateIdAdapter,
            writer,
            "modified_style",
        )
        // The map, null or not, is passed straight to its adapter.
        modifiedStyleAdapter.g(writer, value.modifiedStyle)
        writer.f("asr_vendor")
        asrVendorAdapter.g(writer, value.asrVendor)
        writer.f("asr_language")
        asrVendorAdapter.g(writer, value.asrLanguage)
        writer.f("asr_mode")
        asrVendorAdapter.g(writer, value.asrMode)
        writer.f("channel")
        // Nullable fields are handed to their adapters whatever their value, so no key is skipped
        // here.
        channelAdapter.g(writer, value.channel)
        writer.f("country_name")
        channelAdapter.g(writer, value.countryName)
        writer.f("current_page")
        channelAdapter.g(writer, value.currentPage)
        writer.f("device_id")
        channelAdapter.g(writer, value.deviceId)
        writer.f("doc_version")
        docVersionAdapter.g(writer, value.docVersion)
        writer.f("group_name")
        channelAdapter.g(writer, value.groupName)
        writer.f("id")
        asrVendorAdapter.g(writer, value.id)
        writer.f("platform")
        asrVendorAdapter.g(writer, value.platform)
        writer.f("timestamp")
        asrVendorAdapter.g(writer, value.timestamp)
        writer.f("type")
        asrVendorAdapter.g(writer, value.type)
        writer.f("uid")
        channelAdapter.g(writer, value.uid)
        writer.f("user_tags")
        userTagsAdapter.g(writer, value.userTags)
        writer.f("user_type")
        userTypeAdapter.g(writer, value.userType)
        writer.f("version")
        asrVendorAdapter.g(writer, value.version)
        writer.c()
    }

    override fun toString(): String {
        // 37 equals the character count of the text passed with it.
        return GeneratedAdapterSupport.buildText(
            37,
            "GeneratedJsonAdapter(CaptionSettings)",
            "toString(...)",
        )
    }
}
