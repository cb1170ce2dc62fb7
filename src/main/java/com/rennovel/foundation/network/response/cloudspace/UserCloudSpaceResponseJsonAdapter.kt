/*
 * Converts UserCloudSpaceResponse to and from JSON by streaming. fromJson matches each key against
 * a fixed option table, decodes its value with a per-type delegate adapter, and records in a bit
 * mask which defaulted fields were seen. When every defaulted field appeared, the primary
 * constructor is called; otherwise a reflectively found Kotlin defaults constructor receives the
 * mask and fills in the rest. toJson writes all nine keys in the same order as the table. The
 * delegate adapters are obtained from the Moshi instance once, when this adapter is built.
 */
package com.rennovel.foundation.network.response.cloudspace

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserCloudSpaceResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserCloudSpaceResponse>() {
    /**
     * Key order here defines the indices that selectName returns, so the when branches in fromJson
     * must stay aligned with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "benefit_id",
        "name",
        "started_at",
        "expired_at",
        "permanent",
        "is_expired",
        "capacity_size",
        "used_size",
        "grace_period",
    )

    /**
     * This adapter is shared by both string fields, and each adapter below likewise serves every
     * field of its type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "benefitId")

    /**
     * The supplied Moshi must be able to produce a Date adapter, otherwise building this adapter
     * fails.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "startDate")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "permanent")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "totalSize")

    /**
     * Caches the reflective defaults constructor after its first lookup; it is volatile so other
     * threads see it, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UserCloudSpaceResponse>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("UserCloudSpaceResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): UserCloudSpaceResponse {
        reader.beginObject()
        // All bits start set, and each defaulted property that appears clears its bit, so the bits
        // still set mark parameters that should take their defaults.
        var intMask = -1
        var benefitId: String? = null
        var name: String? = null
        var startDate: Date? = null
        var expiredDate: Date? = null
        var permanent = false
        var isExpired = false
        var totalSize: Long? = null
        var usedSize: Long? = null
        var gracePeriod: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, selectName leaves the name unread, so both the name and
                    // the value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    benefitId = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so null is passed rather than
                    // the default, which is also null here.
                    intMask = intMask and 0x01.inv()
                }

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    intMask = intMask and 0x02.inv()
                }

                2 -> {
                    startDate = nullableDateAdapter.fromJson(reader)
                    intMask = intMask and 0x04.inv()
                }

                3 -> {
                    expiredDate = nullableDateAdapter.fromJson(reader)
                    intMask = intMask and 0x08.inv()
                }

                4 -> {
                    // Booleans are non-null, so a JSON null fails with an unexpected-null error
                    // instead of falling back to false.
                    permanent = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "permanent",
                            "permanent",
                            reader,
                        )
                    intMask = intMask and 0x10.inv()
                }

                5 -> {
                    isExpired = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isExpired",
                            "is_expired",
                            reader,
                        )
                    intMask = intMask and 0x20.inv()
                }

                // Required Longs clear no bit; they are checked as missing only when the object is
                // built.
                6 -> {
                    totalSize = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "totalSize",
                            "capacity_size",
                            reader,
                        )
                }

                7 -> {
                    usedSize = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "usedSize",
                            "used_size",
                            reader,
                        )
                }

                8 -> {
                    gracePeriod = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "gracePeriod",
                            "grace_period",
                            reader,
                        )
                }
            }
        }
        reader.endObject()
        // The six defaulted fields use bits 0x01 to 0x20, and clearing all six from -1 leaves
        // 0xFFFFFFC0. For example, if only name and permanent are absent, 0x02 and 0x10 stay set
        // and the else branch runs.
        if (intMask == 0xFFFFFFC0.toInt()) {
            return UserCloudSpaceResponse(
                benefitId = benefitId,
                name = name,
                startDate = startDate,
                expiredDate = expiredDate,
                permanent = permanent,
                isExpired = isExpired,
                totalSize = totalSize ?: throw Util.missingProperty(
                    "totalSize",
                    "capacity_size",
                    reader,
                ),
                usedSize = usedSize ?: throw Util.missingProperty(
                    "usedSize",
                    "used_size",
                    reader,
                ),
                gracePeriod = gracePeriod ?: throw Util.missingProperty(
                    "gracePeriod",
                    "grace_period",
                    reader,
                ),
            )
        } else {
            // Some defaulted properties were absent: use the synthetic defaults constructor.
            val localConstructor = this.constructorRef
                ?: UserCloudSpaceResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Date::class.java,
                    Date::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    // The constructor is stored only after a successful lookup, so a failed lookup
                    // is retried on the next call.
                    this.constructorRef = it
                }
            // The synthetic constructor takes the nine values, the Int mask telling it which ones
            // to replace with defaults, and a null marker argument that only sets its signature
            // apart.
            return localConstructor.newInstance(
                benefitId,
                name,
                startDate,
                expiredDate,
                permanent,
                isExpired,
                totalSize ?: throw Util.missingProperty(
                    "totalSize",
                    "capacity_size",
                    reader,
                ),
                usedSize ?: throw Util.missingProperty(
                    "usedSize",
                    "used_size",
                    reader,
                ),
                gracePeriod ?: throw Util.missingProperty(
                    "gracePeriod",
                    "grace_period",
                    reader,
                ),
                intMask,
                null,
            )
        }
    }

    /**
     * Writes every property under the same keys that fromJson reads; a null top-level value is
     * rejected and must be wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserCloudSpaceResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("benefit_id")
        nullableStringAdapter.toJson(writer, value_.benefitId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("started_at")
        nullableDateAdapter.toJson(writer, value_.startDate)
        writer.name("expired_at")
        nullableDateAdapter.toJson(writer, value_.expiredDate)
        writer.name("permanent")
        booleanAdapter.toJson(writer, value_.permanent)
        writer.name("is_expired")
        booleanAdapter.toJson(writer, value_.isExpired)
        writer.name("capacity_size")
        longAdapter.toJson(writer, value_.totalSize)
        writer.name("used_size")
        longAdapter.toJson(writer, value_.usedSize)
        writer.name("grace_period")
        longAdapter.toJson(writer, value_.gracePeriod)
        writer.endObject()
    }
}
