/*
 * Converts PaymentEvent to and from JSON with Moshi, covering both its own two fields and the
 * properties it inherits. fromJson reads keys by their position in a fixed name table and tracks
 * which optional values were present with a bitmask and boolean flags. It builds the event through
 * either the plain constructor or a cached synthetic default-argument constructor, then assigns
 * the inherited properties. toJson writes all fifteen keys in the same order as the name table.
 */
package com.rennovel.vlogger.android.membership

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util as TypeResolver

class BillingClientHelper_PaymentEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<BillingClientHelper.PaymentEvent>() {
    /**
     * Indices here are the branch numbers in fromJson, so reordering or inserting names means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "payment_state",
        "payment_message",
        "channel",
        "country_name",
        "current_page",
        "device_id",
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

    /**
     * Serves every non-null String property: state, id, platform, timestamp, type and version; the
     * last argument is the property name used in Moshi's error messages.
     */
    private val stateAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "state"
    )

    /**
     * Used for every nullable String field, so explicit JSON nulls are accepted there.
     */
    private val messageAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "message"
    )

    private val userTagsAdapter: JsonAdapter<Set<String>?> = moshi.adapter(
        Types.newParameterizedType(Set::class.java, String::class.java),
        emptySet(),
        "userTags"
    )

    private val userTypeAdapter: JsonAdapter<UserType?> = moshi.adapter(
        UserType::class.java,
        emptySet(),
        "userType"
    )

    @Volatile
    private var constructorRef: Constructor<BillingClientHelper.PaymentEvent>? = null

    /**
     * The builder capacity of 54 equals the length of the appended string.
     */
    override fun toString(): String = StringBuilder(54).append(
        "GeneratedJsonAdapter(BillingClientHelper.PaymentEvent)"
    ).toString()

    override fun fromJson(reader: JsonReader): BillingClientHelper.PaymentEvent {
        reader.beginObject()
        // Bit 1 (value 2) set means message was absent and should take its default; reading
        // payment_message clears it, turning -1 into -3.
        var mask = -1
        var state: String? = null
        var message: String? = null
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
        // Each flag records that its key appeared, so a JSON null can overwrite the inherited
        // value while an absent key leaves it untouched.
        var deserializeCamera: Boolean = false
        var setAlignZ: Boolean = false
        var deserializeDro: Boolean = false
        var set3AAdaptive: Boolean = false
        var deserializeToggleWord: Boolean = false
        var setACS: Boolean = false
        var userTagsSet: Boolean = false
        var setAEE: Boolean = false
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for an unknown key.
            when (reader.selectName(options)) {
                // A present but null payment_state fails at once; an absent one is caught after
                // the loop.
                0 -> state = stateAdapter.fromJson(reader) ?: throw TypeResolver.unexpectedNull(
                    "state", "payment_state", reader
                )

                1 -> {
                    message = messageAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    channel = messageAdapter.fromJson(reader)
                    deserializeCamera = true
                }

                3 -> {
                    countryName = messageAdapter.fromJson(reader)
                    setAlignZ = true
                }

                4 -> {
                    currentPage = messageAdapter.fromJson(reader)
                    deserializeDro = true
                }

                5 -> {
                    deviceId = messageAdapter.fromJson(reader)
                    set3AAdaptive = true
                }

                6 -> {
                    groupName = messageAdapter.fromJson(reader)
                    deserializeToggleWord = true
                }

                // Non-null fields reject an explicit null here; if the key is absent they stay
                // null and the inherited default survives below.
                7 -> id = stateAdapter.fromJson(reader) ?: throw TypeResolver.unexpectedNull(
                    "id", "id", reader
                )

                8 -> platform = stateAdapter.fromJson(reader) ?: throw TypeResolver.unexpectedNull(
                    "platform", "platform", reader
                )

                9 -> timestamp = stateAdapter.fromJson(reader) ?: throw TypeResolver.unexpectedNull(
                    "timestamp", "timestamp", reader
                )

                10 -> type = stateAdapter.fromJson(reader) ?: throw TypeResolver.unexpectedNull(
                    "type", "type", reader
                )

                11 -> {
                    uid = messageAdapter.fromJson(reader)
                    setACS = true
                }

                12 -> {
                    userTags = userTagsAdapter.fromJson(reader)
                    userTagsSet = true
                }

                13 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    setAEE = true
                }

                14 -> version = stateAdapter.fromJson(reader)
                    ?: throw TypeResolver.unexpectedNull("version", "version", reader)

                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3 means message was read, so every constructor argument is known and the ordinary
        // constructor is enough.
        var result = if (mask == -3) {
            BillingClientHelper.PaymentEvent(
                state ?: throw TypeResolver.missingProperty(
                    "state", "payment_state", reader
                ),
                message,
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Kotlin's synthetic constructor takes the two parameters, an int mask whose set
                // bits select defaults, and a marker; with mask -1, message falls back to its
                // declared default of null.
                localConstructor =
                    BillingClientHelper.PaymentEvent::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        TypeResolver.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = localConstructor
            }
            // Example: JSON with only payment_state leaves mask at -1, so this call yields
            // PaymentEvent(state, null).
            val instance = localConstructor.newInstance(
                state ?: throw TypeResolver.missingProperty(
                    "state", "payment_state", reader
                ), message, mask, null
            )
            instance
        }
        // Inherited properties are not constructor parameters, so they are set on the built
        // object; the nullable ones are set only when their key appeared.
        if (deserializeCamera) {
            result.channel = channel
        }
        if (setAlignZ) {
            result.countryName = countryName
        }
        if (deserializeDro) {
            result.currentPage = currentPage
        }
        if (set3AAdaptive) {
            result.deviceId = deviceId
        }
        if (deserializeToggleWord) {
            result.groupName = groupName
        }
        // Nulls for these fields already threw during reading, so null here means absent, and the
        // elvis keeps the object's own value.
        result.id = id ?: result.id
        result.platform = platform ?: result.platform
        result.timestamp = timestamp ?: result.timestamp
        result.type = type ?: result.type
        if (setACS) {
            result.uid = uid
        }
        if (userTagsSet) {
            result.userTags = userTags
        }
        if (setAEE) {
            result.userType = userType
        }
        result.version = version ?: result.version
        return result
    }

    /**
     * Keys are written in options order; whether null values still emit their keys depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: BillingClientHelper.PaymentEvent?) {
        // A null event is rejected; callers that need null support wrap this adapter with
        // nullSafe, as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("payment_state")
        stateAdapter.toJson(writer, value.state)
        writer.name("payment_message")
        messageAdapter.toJson(writer, value.message)
        writer.name("channel")
        messageAdapter.toJson(writer, value.channel)
        writer.name("country_name")
        messageAdapter.toJson(writer, value.countryName)
        writer.name("current_page")
        messageAdapter.toJson(writer, value.currentPage)
        writer.name("device_id")
        messageAdapter.toJson(writer, value.deviceId)
        writer.name("group_name")
        messageAdapter.toJson(writer, value.groupName)
        writer.name("id")
        stateAdapter.toJson(writer, value.id)
        writer.name("platform")
        stateAdapter.toJson(writer, value.platform)
        writer.name("timestamp")
        stateAdapter.toJson(writer, value.timestamp)
        writer.name("type")
        stateAdapter.toJson(writer, value.type)
        writer.name("uid")
        messageAdapter.toJson(writer, value.uid)
        writer.name("user_tags")
        userTagsAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        stateAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
