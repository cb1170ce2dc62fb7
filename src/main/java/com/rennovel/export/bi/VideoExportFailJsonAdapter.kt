/*
 * Converts VideoExportFail to and from JSON objects with snake_case keys. fromJson reads keys in
 * any order into locals and tracks in a bitmask which defaulted constructor arguments were
 * present. It then builds the object through the plain constructor or through a reflected
 * default-argument constructor cached in constructorRef. Properties inherited from BiEvent are not
 * constructor arguments, so they are assigned onto the built object afterwards.
 */
package com.rennovel.export.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import unnamed.JsonAdapter
import unnamed.JsonReader
import unnamed.JsonReaderOptions
import unnamed.JsonWriter
import unnamed.Moshi
import unnamed.MoshiUtil
import unnamed.Outlines
import unnamed.TypeOutlines
import unnamed.Types

class VideoExportFailJsonAdapter(moshi: Moshi) : JsonAdapter<VideoExportFail>() {
    /**
     * The index of each key here is what selectName returns, so the when branches in fromJson must
     * keep this order; adding or moving a key means renumbering the branches.
     */
    private val options: JsonReaderOptions = JsonReaderOptions.of("metadata", "manufacturer", "model", "device_name", "locale", "stage", "free_space", "retry_count", "shot_id", "error_message", "project_source", "id", "doc_version", "channel", "country_name", "current_page", "device_id", "group_name", "platform", "timestamp", "type", "uid", "user_tags", "user_type", "version")

    private val metadataAdapter: JsonAdapter<VideoMetadataForExportFail?> = Outlines.classAdapter(moshi, VideoMetadataForExportFail::class.java, "metadata", "adapter(...)")

    /**
     * Shared by every non-null String property; a JSON null read through it makes fromJson throw
     * unexpectedNull for that property.
     */
    private val stringAdapter: JsonAdapter<String> = Outlines.classAdapter(moshi, String::class.java, "manufacturer", "adapter(...)")

    private val longAdapter: JsonAdapter<Long?> = Outlines.classAdapter(moshi, Long::class.javaObjectType, "freeSpace", "adapter(...)")

    private val intAdapter: JsonAdapter<Int> = Outlines.classAdapter(moshi, Integer.TYPE, "retryCount", "adapter(...)")

    /**
     * Used for nullable String properties, so an explicit JSON null is accepted and stored as
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = Outlines.classAdapter(moshi, String::class.java, "errorMessage", "adapter(...)")

    private val integerAdapter: JsonAdapter<Int?> = Outlines.classAdapter(moshi, Integer::class.java, "docVersion", "adapter(...)")

    private val setOfStringAdapter: JsonAdapter<Set<String>?> = TypeOutlines.typeAdapter(moshi, Types.newParameterizedType(Set::class.java, String::class.java), "userTags", "adapter(...)")

    private val userTypeAdapter: JsonAdapter<UserType?> = Outlines.classAdapter(moshi, UserType::class.java, "userType", "adapter(...)")

    @Volatile
    private var constructorRef: Constructor<VideoExportFail>? = null

    override fun toString(): String = "GeneratedJsonAdapter(VideoExportFail)"

    override fun fromJson(reader: JsonReader): VideoExportFail {
        reader.beginObject()
        var metadata: VideoMetadataForExportFail? = null
        var manufacturer: String? = null
        var model: String? = null
        var deviceName: String? = null
        var locale: String? = null
        var stage: String? = null
        var freeSpace: Long? = null
        // Starts at 0, not null, because the reflected constructor takes a primitive int here and
        // reflection cannot pass null for it; when retry_count is absent this placeholder is
        // passed and the mask makes the constructor use its own default.
        var retryCount: Int? = 0
        var shotId: String? = null
        var errorMessage: String? = null
        var projectSource: String? = null
        var id: String? = null
        var docVersion: Int? = null
        // Each ...Set flag separates an absent key from one given as JSON null, so an explicit
        // null overwrites the inherited value while an absent key leaves it alone.
        var docVersionSet = false
        var channel: String? = null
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
        // All bits start set; reading a defaulted argument clears its bit: bits 0 to 7 for
        // metadata through retryCount, bit 9 errorMessage, bit 10 projectSource. Bit 8 is shotId,
        // which has no default and is never cleared.
        var mask0 = -1
        
        /*
         * JSON 解析逻辑
         */
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { metadata = metadataAdapter.fromJson(reader); mask0 = mask0 and 1.inv() }
                1 -> { manufacturer = stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("manufacturer", "manufacturer", reader); mask0 = mask0 and 2.inv() }
                2 -> { model = stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("model", "model", reader); mask0 = mask0 and 4.inv() }
                3 -> { deviceName = stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("deviceName", "device_name", reader); mask0 = mask0 and 8.inv() }
                4 -> { locale = stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("locale", "locale", reader); mask0 = mask0 and 16.inv() }
                5 -> { stage = stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("stage", "stage", reader); mask0 = mask0 and 32.inv() }
                6 -> { freeSpace = longAdapter.fromJson(reader); mask0 = mask0 and 64.inv() }
                7 -> { retryCount = intAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("retryCount", "retry_count", reader); mask0 = mask0 and 128.inv() }
                // No bit is cleared because shotId has no default; its absence is caught when the
                // object is built.
                8 -> { shotId = stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("shotId", "shot_id", reader) }
                9 -> { errorMessage = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 512.inv() }
                10 -> { projectSource = stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("projectSource", "project_source", reader); mask0 = mask0 and 1024.inv() }
                // Inherited non-null properties set no flag: a null throws here, so a non-null
                // local already means the key was present.
                11 -> { id = stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("id", "id", reader) }
                12 -> { docVersion = integerAdapter.fromJson(reader); docVersionSet = true }
                13 -> { channel = nullableStringAdapter.fromJson(reader); channelSet = true }
                14 -> { countryName = nullableStringAdapter.fromJson(reader); countryNameSet = true }
                15 -> { currentPage = nullableStringAdapter.fromJson(reader); currentPageSet = true }
                16 -> { deviceId = nullableStringAdapter.fromJson(reader); deviceIdSet = true }
                17 -> { groupName = nullableStringAdapter.fromJson(reader); groupNameSet = true }
                18 -> { platform = stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("platform", "platform", reader) }
                19 -> { timestamp = stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("timestamp", "timestamp", reader) }
                20 -> { type = stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("type", "type", reader) }
                21 -> { uid = nullableStringAdapter.fromJson(reader); uidSet = true }
                22 -> { userTags = setOfStringAdapter.fromJson(reader); userTagsSet = true }
                23 -> { userType = userTypeAdapter.fromJson(reader); userTypeSet = true }
                24 -> { version = stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("version", "version", reader) }
            }
        }
        reader.endObject()
        
        /*
         * 构建实例逻辑
         */
        val result = if (mask0 == -1792) {
            // Bits 0 to 7, 9 and 10 add up to 1791, and -1792 is its complement, so this branch
            // runs only when all ten defaulted arguments were read; the non-null ones cannot be
            // null then, so the casts hold.
            VideoExportFail(metadata, manufacturer as String, model as String, deviceName as String, 
                locale as String, stage as String, freeSpace, retryCount!!, shotId ?: throw MoshiUtil.missingProperty("shotId", "shot_id", reader), 
                errorMessage, projectSource as String)
        } else {
            // The synthetic constructor takes the eleven arguments, then the mask as an int and a
            // marker parameter, and uses the declared default for each argument whose bit is still
            // set.
            val constructor = constructorRef ?: VideoExportFail::class.java.getDeclaredConstructor(
                VideoMetadataForExportFail::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Long::class.javaObjectType, Int::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType, MoshiUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Example: JSON without stage leaves bit 5 set, so mask0 is -1792 + 32 = -1760 and
            // stage gets its default empty string, ignoring the null passed for it. A missing
            // shot_id throws before this call.
            constructor.newInstance(metadata, manufacturer, model, deviceName, locale, stage, 
                freeSpace, retryCount, shotId ?: throw MoshiUtil.missingProperty("shotId", "shot_id", reader), 
                errorMessage, projectSource, mask0, null)
        }

        // 最终状态覆盖
        result.id = id ?: result.id
        // Assigning only flagged keys keeps the values set when the object was created, such as
        // docVersion 1.
        if (docVersionSet) result.docVersion = docVersion
        if (channelSet) result.channel = channel
        if (countryNameSet) result.countryName = countryName
        if (currentPageSet) result.currentPage = currentPage
        if (deviceIdSet) result.deviceId = deviceId
        if (groupNameSet) result.groupName = groupName
        // The local is null only when the key was absent, so the elvis keeps the existing value
        // then.
        result.platform = platform ?: result.platform
        result.timestamp = timestamp ?: result.timestamp
        result.type = type ?: result.type
        if (uidSet) result.uid = uid
        if (userTagsSet) result.userTags = userTags
        if (userTypeSet) result.userType = userType
        result.version = version ?: result.version

        return result
    }

    override fun toJson(writer: JsonWriter, value: VideoExportFail?) {
        // Null is rejected rather than written as JSON null; wrapping this adapter with nullSafe
        // handles null values.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every property is written on each call, nullable ones included, under the same keys
        // fromJson reads, so output can be read back.
        writer.name("metadata"); metadataAdapter.toJson(writer, value.metadata)
        writer.name("manufacturer"); stringAdapter.toJson(writer, value.manufacturer)
        writer.name("model"); stringAdapter.toJson(writer, value.model)
        writer.name("device_name"); stringAdapter.toJson(writer, value.deviceName)
        writer.name("locale"); stringAdapter.toJson(writer, value.locale)
        writer.name("stage"); stringAdapter.toJson(writer, value.stage)
        writer.name("free_space"); longAdapter.toJson(writer, value.freeSpace)
        writer.name("retry_count"); intAdapter.toJson(writer, value.retryCount)
        writer.name("shot_id"); stringAdapter.toJson(writer, value.shotId)
        writer.name("error_message"); nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("project_source"); stringAdapter.toJson(writer, value.projectSource)
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("doc_version"); integerAdapter.toJson(writer, value.docVersion)
        writer.name("channel"); nullableStringAdapter.toJson(writer, value.channel)
        writer.name("country_name"); nullableStringAdapter.toJson(writer, value.countryName)
        writer.name("current_page"); nullableStringAdapter.toJson(writer, value.currentPage)
        writer.name("device_id"); nullableStringAdapter.toJson(writer, value.deviceId)
        writer.name("group_name"); nullableStringAdapter.toJson(writer, value.groupName)
        writer.name("platform"); stringAdapter.toJson(writer, value.platform)
        writer.name("timestamp"); stringAdapter.toJson(writer, value.timestamp)
        writer.name("type"); stringAdapter.toJson(writer, value.type)
        writer.name("uid"); nullableStringAdapter.toJson(writer, value.uid)
        writer.name("user_tags"); setOfStringAdapter.toJson(writer, value.userTags)
        writer.name("user_type"); userTypeAdapter.toJson(writer, value.userType)
        writer.name("version"); stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
