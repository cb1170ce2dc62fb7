/*
 * Converts BatchEditResult events to and from JSON with Moshi, mapping each property to a
 * snake_case key except shotId, which keeps its name, and asrLanguage, which is stored as
 * "language". fromJson collects the constructor arguments and the inherited BaseEvent fields into
 * locals. It then builds the object, through the primary constructor or, when some defaulted
 * counts were absent, through the Kotlin default-arguments constructor found by reflection and
 * cached in constructorRef. Only after that does it assign the inherited fields the input carried.
 * toJson writes every property back under the same key names, so both methods share one key set.
 */
package com.rennovel.vlogger.android.clip.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor

class BatchEditResultJsonAdapter(moshi: Moshi) : JsonAdapter<BatchEditResult>() {

    /**
     * selectName returns the position of a key in this list, or -1 for an unknown key, so this
     * order must match the branch numbers in fromJson; for example "language" at position 4 fills
     * asrLanguage.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shotId", "asr_phrases", "edited_phrases", "asr_vendor", "language", "add_words", "edit_words", "delete_words", "asr_words", "final_words", "error_rate", "id", "channel", "country_name", "current_page", "device_id", "group_name", "platform", "timestamp", "type", "uid", "user_tags", "user_type", "version")

    /**
     * Shared by every key that must not be null; fromJson treats a null result from it as an error
     * through unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "shotId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "addWords")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "errorRate")

    /**
     * Used for inherited fields that accept null, so an explicit JSON null is stored instead of
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "channel")

    private val setOfStringAdapter: JsonAdapter<Set<String>?> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "userTags")

    private val nullableUserTypeAdapter: JsonAdapter<UserType?> = moshi.adapter(UserType::class.java, emptySet(), "userType")

    @Volatile
    private var constructorRef: Constructor<BatchEditResult>? = null

    /**
     * 37 is the exact length of the returned text, so the builder never grows.
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(BatchEditResult)") }

    /**
     * A required string key missing from the input fails with missingProperty, an explicit null
     * for a non-null key fails with unexpectedNull, and unknown keys are ignored.
     */
    override fun fromJson(reader: JsonReader): BatchEditResult {
        var shotId: String? = null
        var asrPhrases: String? = null
        var editedPhrases: String? = null
        var asrVendor: String? = null
        var asrLanguage: String? = null
        // These start at the declared defaults; whether each count came from the input is tracked
        // in mask0, not by these values.
        var addWords = 0
        var editWords = 0
        var deleteWords = 0
        var asrWords = 0
        var finalWords = 0
        var errorRate = 0.0

        // The Set flags tell an absent key from an explicit null, so only keys present in the
        // input replace what BaseEvent already holds.
        var id: String? = null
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

        // One bit per constructor parameter by position; a set bit asks the default-arguments
        // constructor to use that parameter's default, and reading a count clears its bit, e.g.
        // add_words is parameter 5, so 0xFFFFFFDF clears bit 5.
        var mask0 = 0xFFFFFFFF.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    shotId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shotId", "shotId", reader)
                }

                1 -> asrPhrases = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("asrPhrases", "asr_phrases", reader)

                2 -> editedPhrases = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("editedPhrases", "edited_phrases", reader)

                3 -> asrVendor = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("asrVendor", "asr_vendor", reader)

                4 -> asrLanguage = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("asrLanguage", "language", reader)

                5 -> {
                    addWords = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("addWords", "add_words", reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    editWords = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("editWords", "edit_words", reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    deleteWords = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deleteWords", "delete_words", reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    asrWords = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("asrWords", "asr_words", reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    finalWords = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("finalWords", "final_words", reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    errorRate = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("errorRate", "error_rate", reader)
                    // error_rate is parameter 10, the last defaulted one, so its bit is 0x400.
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }

                11 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                12 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }

                13 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }

                14 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
                }

                15 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }

                16 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    groupNameSet = true
                }

                17 -> platform = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("platform", "platform", reader)

                18 -> timestamp = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)

                19 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)

                20 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    uidSet = true
                }

                21 -> {
                    userTags = setOfStringAdapter.fromJson(reader)
                    userTagsSet = true
                }

                22 -> {
                    userType = nullableUserTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }

                23 -> version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version", "version", reader)

                -1 -> {
                    // Both the name and the value must be skipped so the reader is positioned at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFF81F is all ones with bits 5 to 10 cleared. If only add_words and error_rate
        // appear, mask0 ends as 0xFFFFFBDF, the test fails, and the still-set bits 6 to 9 make the
        // else branch default editWords, deleteWords, asrWords and finalWords to 0.
        val result: BatchEditResult = if (mask0 == 0xFFFFF81F.toInt()) {
            // Every defaulted constructor parameter was read, so the primary constructor can be used.
            BatchEditResult(
                shotId = shotId ?: throw Util.missingProperty("shotId", "shotId", reader),
                asrPhrases = asrPhrases ?: throw Util.missingProperty("asrPhrases", "asr_phrases", reader),
                editedPhrases = editedPhrases ?: throw Util.missingProperty("editedPhrases", "edited_phrases", reader),
                asrVendor = asrVendor ?: throw Util.missingProperty("asrVendor", "asr_vendor", reader),
                asrLanguage = asrLanguage ?: throw Util.missingProperty("asrLanguage", "language", reader),
                addWords = addWords,
                editWords = editWords,
                deleteWords = deleteWords,
                asrWords = asrWords,
                finalWords = finalWords,
                errorRate = errorRate,
            )
        } else {
            val localConstructor = constructorRef
                ?: @Suppress("UNCHECKED_CAST")
                // Signature of the Kotlin default-arguments constructor: the eleven declared
                // parameters, then the Int mask and the marker parameter.
                BatchEditResult::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // mask0 makes every unread count take its declared default, ignoring the value passed
            // in its slot; null fills the marker argument.
            localConstructor.newInstance(
                shotId ?: throw Util.missingProperty("shotId", "shotId", reader),
                asrPhrases ?: throw Util.missingProperty("asrPhrases", "asr_phrases", reader),
                editedPhrases ?: throw Util.missingProperty("editedPhrases", "edited_phrases", reader),
                asrVendor ?: throw Util.missingProperty("asrVendor", "asr_vendor", reader),
                asrLanguage ?: throw Util.missingProperty("asrLanguage", "language", reader),
                addWords,
                editWords,
                deleteWords,
                asrWords,
                finalWords,
                errorRate,
                mask0,
                null,
            )
        }

        // Inherited fields are assigned only after construction, so the id computed in the
        // constructor used the type and deviceId BaseEvent held then, not the values read from the
        // input; an "id" key replaces it.
        result.id = id ?: result.id
        // Assigned even when the JSON value was null, because the flag records presence, not a
        // non-null value.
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
        // These four cannot hold null after reading, so null here means the key was absent and the
        // existing value is kept.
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
     * Writes all 24 keys in a fixed order under the names listed in options, so fromJson can read
     * the output back; a null value is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: BatchEditResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("shotId")
        stringAdapter.toJson(writer, value.shotId)

        writer.name("asr_phrases")
        stringAdapter.toJson(writer, value.asrPhrases)

        writer.name("edited_phrases")
        stringAdapter.toJson(writer, value.editedPhrases)

        writer.name("asr_vendor")
        stringAdapter.toJson(writer, value.asrVendor)

        writer.name("language")
        stringAdapter.toJson(writer, value.asrLanguage)

        writer.name("add_words")
        intAdapter.toJson(writer, value.addWords)

        writer.name("edit_words")
        intAdapter.toJson(writer, value.editWords)

        writer.name("delete_words")
        intAdapter.toJson(writer, value.deleteWords)

        writer.name("asr_words")
        intAdapter.toJson(writer, value.asrWords)

        writer.name("final_words")
        intAdapter.toJson(writer, value.finalWords)

        writer.name("error_rate")
        doubleAdapter.toJson(writer, value.errorRate)

        // id is written as stored, so a round trip keeps it even if type or deviceId changed after
        // construction.
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        // Whether a null value here still produces a key depends on the writer's serializeNulls
        // setting.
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
        nullableUserTypeAdapter.toJson(writer, value.userType)

        writer.name("version")
        stringAdapter.toJson(writer, value.version)

        writer.endObject()
    }
}
