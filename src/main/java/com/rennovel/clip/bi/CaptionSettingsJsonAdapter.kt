package com.rennovel.clip.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.GeneratedAdapterSupport
import unnamed.HashCombiner
import unnamed.TypedAdapterSupport

/**
 * Maps CaptionSettings to snake_case JSON keys. Seven fields go through the constructor and must
 * be present and non-null. The rest are assigned onto the built object afterwards.
 */
class CaptionSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<CaptionSettings>() {

    private val options: JsonReader.Options
    private val templateIdAdapter: JsonAdapter<Int>
    private val isAdjustedAdapter: JsonAdapter<Boolean>
    private val modifiedStyleAdapter: JsonAdapter<Map<String?, Any?>?>
    private val asrVendorAdapter: JsonAdapter<String>
    private val channelAdapter: JsonAdapter<String?>
    private val docVersionAdapter: JsonAdapter<Int?>
    private val userTagsAdapter: JsonAdapter<Set<String>?>
    private val userTypeAdapter: JsonAdapter<UserType?>

    init {
        // The branch numbers in a() are positions in this list. Inserting or reordering a name
        // shifts every branch after it, so both must change together.
        val options = JsonReader.Options.of(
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
        // This adapter is built for primitive int and also reads and writes custom_template_count.
        // docVersion gets its own boxed Integer adapter because it may be null.
        templateIdAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            java.lang.Integer.TYPE,
            "templateId",
            "adapter(...)",
        )
        // This adapter also serves is_applied_custom_template.
        isAdjustedAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            java.lang.Boolean.TYPE,
            "isAdjusted",
            "adapter(...)",
        )
        modifiedStyleAdapter = TypedAdapterSupport.typeAdapter(
            moshi,
            Types.newParameterizedType(
                java.util.Map::class.java,
                String::class.java,
                java.lang.Object::class.java,
            ),
            "modifiedStyle",
            "adapter(...)",
        )
        // Shared by every non-null string field: the three asr_* fields, id, platform, timestamp,
        // type and version. channelAdapter serves the nullable strings, so changing either adapter
        // affects all of its fields.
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
            Types.newParameterizedType(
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

    override fun fromJson(reader: JsonReader): CaptionSettings {
        reader.beginObject()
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
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var docVersionSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false
        // Fields fall into three kinds. Constructor fields throw here on a JSON null and throw
        // again after the loop if the key never appeared. Fields with a *Set flag record presence,
        // so an explicit null still overwrites. id, platform, timestamp, type and version reject
        // null but keep the object's own value when absent.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    templateId = templateIdAdapter.fromJson(reader) as Int? ?: throw Util.unexpectedNull(
                        "templateId",
                        "template_id",
                        reader,
                    )
                }

                1 -> {
                    isAdjusted = isAdjustedAdapter.fromJson(reader) as Boolean? ?: throw Util.unexpectedNull(
                        "isAdjusted",
                        "is_adjusted",
                        reader,
                    )
                }

                2 -> {
                    isAppliedCustomTemplate = isAdjustedAdapter.fromJson(reader) as Boolean? ?: throw Util.unexpectedNull(
                        "isAppliedCustomTemplate",
                        "is_applied_custom_template",
                        reader,
                    )
                }

                3 -> {
                    customTemplateCount = templateIdAdapter.fromJson(reader) as Int? ?: throw Util.unexpectedNull(
                        "customTemplateCount",
                        "custom_template_count",
                        reader,
                    )
                }

                // modified_style is the only constructor field with no null check. Both an absent
                // key and a null value give null.
                4 -> {
                    modifiedStyle = modifiedStyleAdapter.fromJson(reader) as Map<String?, Any?>?
                }

                5 -> {
                    asrVendor = asrVendorAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "asrVendor",
                        "asr_vendor",
                        reader,
                    )
                }

                6 -> {
                    asrLanguage = asrVendorAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "asrLanguage",
                        "asr_language",
                        reader,
                    )
                }

                7 -> {
                    asrMode = asrVendorAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "asrMode",
                        "asr_mode",
                        reader,
                    )
                }

                // The flag separates a missing key from a null value. For example, {"channel":
                // null} clears s.channel, while no channel key leaves whatever the constructor
                // set.
                8 -> {
                    channel = channelAdapter.fromJson(reader) as String?
                    channelSet = true
                }

                9 -> {
                    countryName = channelAdapter.fromJson(reader) as String?
                    countryNameSet = true
                }

                10 -> {
                    currentPage = channelAdapter.fromJson(reader) as String?
                    currentPageSet = true
                }

                11 -> {
                    deviceId = channelAdapter.fromJson(reader) as String?
                    deviceIdSet = true
                }

                12 -> {
                    docVersion = docVersionAdapter.fromJson(reader) as Int?
                    docVersionSet = true
                }

                13 -> {
                    groupName = channelAdapter.fromJson(reader) as String?
                    groupNameSet = true
                }

                14 -> {
                    id = asrVendorAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                }

                15 -> {
                    platform = asrVendorAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "platform",
                        "platform",
                        reader,
                    )
                }

                16 -> {
                    timestamp = asrVendorAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "timestamp",
                        "timestamp",
                        reader,
                    )
                }

                17 -> {
                    type = asrVendorAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )
                }

                18 -> {
                    uid = channelAdapter.fromJson(reader) as String?
                    uidSet = true
                }

                19 -> {
                    userTags = userTagsAdapter.fromJson(reader) as Set<String>?
                    userTagsSet = true
                }

                20 -> {
                    userType = userTypeAdapter.fromJson(reader) as UserType?
                    userTypeSet = true
                }

                21 -> {
                    version = asrVendorAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "version",
                        "version",
                        reader,
                    )
                }
            }
        }
        reader.endObject()
        // A missing key is reported here. An explicit null already threw inside the loop, so the
        // two cases give different errors.
        val templateId_ = templateId ?: throw Util.missingProperty("templateId", "template_id", reader)
        val isAdjusted_ = isAdjusted ?: throw Util.missingProperty("isAdjusted", "is_adjusted", reader)
        val isAppliedCustomTemplate_ = isAppliedCustomTemplate ?: throw Util.missingProperty(
            "isAppliedCustomTemplate",
            "is_applied_custom_template",
            reader,
        )
        val customTemplateCount_ = customTemplateCount ?: throw Util.missingProperty(
            "customTemplateCount",
            "custom_template_count",
            reader,
        )
        val asrVendor_ = asrVendor ?: throw Util.missingProperty(
            "asrVendor",
            "asr_vendor",
            reader,
        )
        val asrLanguage_ = asrLanguage ?: throw Util.missingProperty(
            "asrLanguage",
            "asr_language",
            reader,
        )
        val asrMode_ = asrMode ?: throw Util.missingProperty(
            "asrMode",
            "asr_mode",
            reader,
        )
        // Only the constructor fields are passed in. Every other property keeps the class default
        // unless a step below overwrites it.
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
        // These five are non-null, so an absent key falls back to the value the object already
        // holds instead of null.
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

    override fun toJson(writer: JsonWriter, value_: CaptionSettings?) {
        // Null is refused here; a nullable value must be wrapped as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        val value: CaptionSettings = value_
        writer.beginObject()
        // Every property is handed to its adapter, nullable ones included, in the same order as
        // options.
        writer.name("template_id")
        templateIdAdapter.toJson(writer, value.templateId)
        writer.name("is_adjusted")
        isAdjustedAdapter.toJson(writer, value.isAdjusted)
        writer.name("is_applied_custom_template")
        // This method has no separate key write for custom_template_count or modified_style. Those
        // names are passed into these two calls, so the emitted key order depends on them.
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
        modifiedStyleAdapter.toJson(writer, value.modifiedStyle)
        writer.name("asr_vendor")
        asrVendorAdapter.toJson(writer, value.asrVendor)
        writer.name("asr_language")
        asrVendorAdapter.toJson(writer, value.asrLanguage)
        writer.name("asr_mode")
        asrVendorAdapter.toJson(writer, value.asrMode)
        writer.name("channel")
        channelAdapter.toJson(writer, value.channel)
        writer.name("country_name")
        channelAdapter.toJson(writer, value.countryName)
        writer.name("current_page")
        channelAdapter.toJson(writer, value.currentPage)
        writer.name("device_id")
        channelAdapter.toJson(writer, value.deviceId)
        writer.name("doc_version")
        docVersionAdapter.toJson(writer, value.docVersion)
        writer.name("group_name")
        channelAdapter.toJson(writer, value.groupName)
        writer.name("id")
        asrVendorAdapter.toJson(writer, value.id)
        writer.name("platform")
        asrVendorAdapter.toJson(writer, value.platform)
        writer.name("timestamp")
        asrVendorAdapter.toJson(writer, value.timestamp)
        writer.name("type")
        asrVendorAdapter.toJson(writer, value.type)
        writer.name("uid")
        channelAdapter.toJson(writer, value.uid)
        writer.name("user_tags")
        userTagsAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        asrVendorAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    /**
     * 37 is the length of the text beside it: 21 for "GeneratedJsonAdapter(", 15 for
     * "CaptionSettings" and 1 for ")".
     */
    override fun toString(): String {
        return GeneratedAdapterSupport.buildText(
            37,
            "GeneratedJsonAdapter(CaptionSettings)",
            "toString(...)",
        )
    }
}
