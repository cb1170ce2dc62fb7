package com.rennovel.foundation.network.response.cloudspace

import java.lang.reflect.Constructor
import java.util.Date
import unnamed.AdapterHelpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class UserCloudSpaceResponseJsonAdapter(
    moshi: z47,
) : fq5<UserCloudSpaceResponse>() {
    /**
     * The index of each name here is its branch number in the when below, and for the first six it
     * is also the bit cleared in intMask. Add or reorder names in both places together.
     */
    private val options: jld = jld.j(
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

    private val nullableStringAdapter: fq5<String?> =
        AdapterHelpers.adapter(moshi, String::class.java, "benefitId", "adapter(...)")

    private val nullableDateAdapter: fq5<Date?> =
        AdapterHelpers.adapter(moshi, Date::class.java, "startDate", "adapter(...)")

    private val booleanAdapter: fq5<Boolean> =
        AdapterHelpers.adapter(moshi, Boolean::class.javaPrimitiveType, "permanent", "adapter(...)")

    private val longAdapter: fq5<Long> =
        AdapterHelpers.adapter(moshi, Long::class.javaPrimitiveType, "totalSize", "adapter(...)")

    /**
     * This is cached on first use of the defaults path. If two threads race, both look up the same
     * constructor, so a lost write costs only a repeat lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UserCloudSpaceResponse>? = null

    /**
     * The capacity of 44 is the exact length: 21 for "GeneratedJsonAdapter(", 22 for the type name
     * and 1 for ")".
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("UserCloudSpaceResponse").append(')')
    }

    override fun a(reader: cr5): UserCloudSpaceResponse {
        reader.b()
        // All bits start set. Each of the six defaulted properties clears its own bit (0x01 to
        // 0x20) when its name is read, even when its value is null.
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
        while (reader.f()) {
            when (reader.s(options)) {
                -1 -> {
                    // A name not in options (-1) is consumed without touching any field.
                    reader.v()
                    reader.w()
                }

                0 -> {
                    benefitId = nullableStringAdapter.a(reader)
                    intMask = intMask and 0x01.inv()
                }

                1 -> {
                    name = nullableStringAdapter.a(reader)
                    intMask = intMask and 0x02.inv()
                }

                2 -> {
                    startDate = nullableDateAdapter.a(reader)
                    intMask = intMask and 0x04.inv()
                }

                3 -> {
                    expiredDate = nullableDateAdapter.a(reader)
                    intMask = intMask and 0x08.inv()
                }

                4 -> {
                    // A null here is an error rather than a fall back to the false default.
                    permanent = booleanAdapter.a(reader)
                        ?: throw zeb.l(
                            "permanent",
                            "permanent",
                            reader,
                        )
                    intMask = intMask and 0x10.inv()
                }

                5 -> {
                    isExpired = booleanAdapter.a(reader)
                        ?: throw zeb.l(
                            "isExpired",
                            "is_expired",
                            reader,
                        )
                    intMask = intMask and 0x20.inv()
                }

                // The three sizes have no default and no mask bit, so they are checked for absence
                // only after the loop.
                6 -> {
                    totalSize = longAdapter.a(reader)
                        ?: throw zeb.l(
                            "totalSize",
                            "capacity_size",
                            reader,
                        )
                }

                7 -> {
                    usedSize = longAdapter.a(reader)
                        ?: throw zeb.l(
                            "usedSize",
                            "used_size",
                            reader,
                        )
                }

                8 -> {
                    gracePeriod = longAdapter.a(reader)
                        ?: throw zeb.l(
                            "gracePeriod",
                            "grace_period",
                            reader,
                        )
                }
            }
        }
        reader.d()
        // 0xFFFFFFC0 has the low six bits clear, which means every defaulted property was present
        // and the plain constructor can be used. For example, if "name" is absent, 0x02 stays set,
        // intMask is 0xFFFFFFC2 and the defaults constructor is used instead.
        if (intMask == 0xFFFFFFC0.toInt()) {
            return UserCloudSpaceResponse(
                benefitId = benefitId,
                name = name,
                startDate = startDate,
                expiredDate = expiredDate,
                permanent = permanent,
                isExpired = isExpired,
                totalSize = totalSize ?: throw zeb.f(
                    "totalSize",
                    "capacity_size",
                    reader,
                ),
                usedSize = usedSize ?: throw zeb.f(
                    "usedSize",
                    "used_size",
                    reader,
                ),
                gracePeriod = gracePeriod ?: throw zeb.f(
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
                    zeb.c,
                ).also {
                    this.constructorRef = it
                }
            // Argument order must match the data class parameters. Kotlin's defaults constructor
            // treats each set mask bit as "use the default" for the parameter at that position,
            // then takes a trailing marker, passed here as null.
            return localConstructor.newInstance(
                benefitId,
                name,
                startDate,
                expiredDate,
                permanent,
                isExpired,
                totalSize ?: throw zeb.f(
                    "totalSize",
                    "capacity_size",
                    reader,
                ),
                usedSize ?: throw zeb.f(
                    "usedSize",
                    "used_size",
                    reader,
                ),
                gracePeriod ?: throw zeb.f(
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
     * This always emits all nine names, using the same strings as options, so the output can be
     * read back by this adapter.
     */
    override fun g(writer: wr5, value_: UserCloudSpaceResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("benefit_id")
        nullableStringAdapter.g(writer, value_.benefitId)
        writer.e("name")
        nullableStringAdapter.g(writer, value_.name)
        writer.e("started_at")
        nullableDateAdapter.g(writer, value_.startDate)
        writer.e("expired_at")
        nullableDateAdapter.g(writer, value_.expiredDate)
        writer.e("permanent")
        booleanAdapter.g(writer, value_.permanent)
        writer.e("is_expired")
        booleanAdapter.g(writer, value_.isExpired)
        writer.e("capacity_size")
        longAdapter.g(writer, value_.totalSize)
        writer.e("used_size")
        longAdapter.g(writer, value_.usedSize)
        writer.e("grace_period")
        longAdapter.g(writer, value_.gracePeriod)
        writer.c()
    }
}
