/*
 * Converts ApplyModificationFailed events to and from JSON objects with Moshi. fromJson walks the
 * object's keys once and matches each key against options by position. It routes each value to one
 * of six delegate adapters, which are looked up from the Moshi instance at construction, and holds
 * the results in locals until the object ends. The five numeric fields are required and go to the
 * constructor. The other thirteen fields are assigned afterwards, so absent keys leave the
 * instance's own values in place. toJson writes all eighteen names back in one fixed order.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApplyModificationFailedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApplyModificationFailed>() {
    /**
     * A name's position in this list is the index selectName returns, so key 0 is startPts and key
     * 17 is version. Inserting or reordering a name means renumbering the when branches in
     * fromJson. The later JSON names are snake_case (country_name) while the matching Kotlin
     * properties are camelCase (countryName).
     */
    private val options: Options = Options.of("startPts",
        "endPtsExclusive", "fromIndex", "toIndex", "originAsrPhraseSize", "id", "channel",
        "country_name", "current_page", "device_id", "group_name", "platform", "timestamp",
        "type", "uid", "user_tags", "user_type", "version")

    /**
     * Serves both startPts and endPtsExclusive, although it is named after the first.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        setOf<Annotation>(), "startPts")

    /**
     * One Int adapter serves fromIndex, toIndex and originAsrPhraseSize.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        setOf<Annotation>(), "fromIndex")

    /**
     * Used for the fields that may be absent but must not be JSON null: id, platform, timestamp,
     * type and version.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        setOf<Annotation>(), "id")

    /**
     * Same String type as stringAdapter but nullable, used for channel, country_name,
     * current_page, device_id, group_name and uid, where a JSON null is stored rather than
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf<Annotation>(), "channel")

    /**
     * Reads user_tags as a JSON array into a Set, so repeated tags collapse to one entry.
     */
    private val setOfStringAdapter: JsonAdapter<Set<String>?> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java),
        setOf<Annotation>(), "userTags")

    /**
     * Typed non-null, yet its result lands in a nullable local that is copied only when user_type
     * was present.
     */
    private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java,
        setOf<Annotation>(), "userType")

    /**
     * Capacity 45 is the exact result length: 21 characters for the prefix, 23 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ApplyModificationFailed").append(')') }

    /**
     * Fills locals in a single pass, then checks the required fields and builds the instance. If a
     * key repeats, the last value wins, because each branch overwrites its local.
     */
    override fun fromJson(reader: JsonReader): ApplyModificationFailed {
        var startPts: Long? = null
        var endPtsExclusive: Long? = null
        var fromIndex: Int? = null
        var toIndex: Int? = null
        var originAsrPhraseSize: Int? = null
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
        // These flags separate an absent key from an explicit JSON null. If the key is absent, the
        // instance keeps its value. If the value is null, the property is overwritten with null.
        var channelSet: Boolean = false
        var countryNameSet: Boolean = false
        var currentPageSet: Boolean = false
        var deviceIdSet: Boolean = false
        var groupNameSet: Boolean = false
        var uidSet: Boolean = false
        var userTagsSet: Boolean = false
        var userTypeSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested or not, so
                    // extra payload properties never fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    startPts = this.longAdapter.fromJson(reader)
                    // A JSON null on a required number fails at once with unexpectedNull naming
                    // the property, instead of being reported later as missing.
                    if (startPts == null) {
                        throw Util.unexpectedNull("startPts", "startPts", reader)
                    }
                }

                1 -> {
                    endPtsExclusive = this.longAdapter.fromJson(reader)
                    if (endPtsExclusive == null) {
                        throw Util.unexpectedNull("endPtsExclusive", "endPtsExclusive", reader)
                    }
                }

                2 -> {
                    fromIndex = this.intAdapter.fromJson(reader)
                    if (fromIndex == null) {
                        throw Util.unexpectedNull("fromIndex", "fromIndex", reader)
                    }
                }

                3 -> {
                    toIndex = this.intAdapter.fromJson(reader)
                    if (toIndex == null) {
                        throw Util.unexpectedNull("toIndex", "toIndex", reader)
                    }
                }

                4 -> {
                    originAsrPhraseSize = this.intAdapter.fromJson(reader)
                    if (originAsrPhraseSize == null) {
                        throw Util.unexpectedNull("originAsrPhraseSize", "originAsrPhraseSize", reader)
                    }
                }

                5 -> {
                    // id may be absent but not null. Absent keeps the id the instance set itself,
                    // while null throws here.
                    id = this.stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                6 -> {
                    // channel accepts null; channelSet records that the key was present even when
                    // its value was null.
                    channel = this.nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }

                7 -> {
                    countryName = this.nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }

                8 -> {
                    currentPage = this.nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
                }

                9 -> {
                    deviceId = this.nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }

                10 -> {
                    groupName = this.nullableStringAdapter.fromJson(reader)
                    groupNameSet = true
                }

                11 -> {
                    // platform, like timestamp, type and version below, is optional as a key but
                    // rejected as null.
                    platform = this.stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }

                12 -> {
                    timestamp = this.stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }

                13 -> {
                    type = this.stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                14 -> {
                    // uid follows the same absent-versus-null rule as channel.
                    uid = this.nullableStringAdapter.fromJson(reader)
                    uidSet = true
                }

                15 -> {
                    // A null array is accepted here and, because userTagsSet is true, later
                    // overwrites the instance's tags with null.
                    userTags = this.setOfStringAdapter.fromJson(reader)
                    userTagsSet = true
                }

                16 -> {
                    userType = this.userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }

                17 -> {
                    version = this.stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
            }
        }
        // The required checks run only after endObject, so the whole object is consumed first.
        // Only the first missing field in this order is reported: startPts, endPtsExclusive,
        // fromIndex, toIndex, originAsrPhraseSize.
        reader.endObject()
        if (startPts == null) {
            throw Util.missingProperty("startPts", "startPts", reader)
        } else if (endPtsExclusive == null) {
            throw Util.missingProperty("endPtsExclusive", "endPtsExclusive", reader)
        } else if (fromIndex == null) {
            throw Util.missingProperty("fromIndex", "fromIndex", reader)
        } else if (toIndex == null) {
            throw Util.missingProperty("toIndex", "toIndex", reader)
        } else if (originAsrPhraseSize == null) {
            throw Util.missingProperty("originAsrPhraseSize", "originAsrPhraseSize", reader)
        } else {
            // The constructor takes fromIndex, toIndex and originAsrPhraseSize before startPts and
            // endPtsExclusive, unlike the JSON order. The three Ints, and likewise the two Longs,
            // can trade places without a type error.
            val instance = ApplyModificationFailed(fromIndex, toIndex, originAsrPhraseSize,
                startPts, endPtsExclusive)
            // The Elvis keeps the constructor's id when the key was absent; for example, a payload
            // without id leaves instance.id as it was.
            instance.id = id ?: instance.id
            if (channelSet) {
                instance.channel = channel
            }
            if (countryNameSet) {
                instance.countryName = countryName
            }
            if (currentPageSet) {
                instance.currentPage = currentPage
            }
            if (deviceIdSet) {
                instance.deviceId = deviceId
            }
            if (groupNameSet) {
                instance.groupName = groupName
            }
            // Same fallback for platform, timestamp and type: only a present key replaces the
            // instance's value.
            instance.platform = platform ?: instance.platform
            instance.timestamp = timestamp ?: instance.timestamp
            instance.type = type ?: instance.type
            if (uidSet) {
                instance.uid = uid
            }
            if (userTagsSet) {
                instance.userTags = userTags
            }
            if (userTypeSet) {
                instance.userType = userType
            }
            // version is the last property copied, and it uses the same Elvis fallback.
            instance.version = version ?: instance.version
            return instance
        }
    }

    /**
     * Accepts only non-null events; a nullable use must go through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ApplyModificationFailed?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            // Every property is written, nullable ones included. Whether a null entry actually
            // appears in the output depends on the writer's serializeNulls setting.
            writer.name("startPts")
            this.longAdapter.toJson(writer, (value.startPts))
            writer.name("endPtsExclusive")
            this.longAdapter.toJson(writer, (value.endPtsExclusive))
            writer.name("fromIndex")
            this.intAdapter.toJson(writer, (value.fromIndex))
            writer.name("toIndex")
            this.intAdapter.toJson(writer, (value.toIndex))
            writer.name("originAsrPhraseSize")
            this.intAdapter.toJson(writer, (value.originAsrPhraseSize))
            writer.name("id")
            this.stringAdapter.toJson(writer, value.id)
            writer.name("channel")
            this.nullableStringAdapter.toJson(writer, value.channel)
            writer.name("country_name")
            this.nullableStringAdapter.toJson(writer, value.countryName)
            writer.name("current_page")
            this.nullableStringAdapter.toJson(writer, value.currentPage)
            writer.name("device_id")
            this.nullableStringAdapter.toJson(writer, value.deviceId)
            writer.name("group_name")
            this.nullableStringAdapter.toJson(writer, value.groupName)
            writer.name("platform")
            this.stringAdapter.toJson(writer, value.platform)
            writer.name("timestamp")
            this.stringAdapter.toJson(writer, value.timestamp)
            writer.name("type")
            this.stringAdapter.toJson(writer, value.type)
            writer.name("uid")
            this.nullableStringAdapter.toJson(writer, value.uid)
            writer.name("user_tags")
            this.setOfStringAdapter.toJson(writer, value.userTags)
            writer.name("user_type")
            this.userTypeAdapter.toJson(writer, value.userType)
            writer.name("version")
            this.stringAdapter.toJson(writer, value.version)
            writer.endObject()
        }
    }
}
