/*
 * Reads and writes CustomerQRCode as a JSON object with five members. fromJson records in a bit
 * mask which members were present. If all were present, it calls the primary constructor directly;
 * if any was absent, it calls a cached reflective constructor that fills the missing ones from the
 * class defaults. toJson writes all five members in a fixed order.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class CustomerQRCodeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomerQRCode>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "status", "update",
            "membership_tier")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "status")

    private val updateAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "update")

    private val membershipTierAdapter: JsonAdapter<VipType?> = moshi.adapter(VipType::class.java,
            emptySet(), "membershipTier")

    /**
     * Caches the defaults-aware constructor that reflection finds the first time it is needed. It
     * is volatile so other threads see the stored reference; concurrent first calls may each look
     * it up and store an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<CustomerQRCode>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("CustomerQRCode")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CustomerQRCode {
        var id: String? = null
        var url: String? = null
        var status: Int? = null
        var update: Boolean? = null
        var membershipTier: VipType? = null
        // Starts with all bits set, and each member read clears its own bit (bit 0 for id through
        // bit 4 for membership_tier). A bit that is still set marks a member absent from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                            reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // An explicit null is stored and still clears the bit, so status stays null
                    // instead of taking the default 0.
                    status = statusAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    update = updateAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    membershipTier = membershipTierAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means the low five bits are all cleared, so every member was present. id and
        // url are then non-null, because their bits clear only after a non-null read.
        if (mask == 0xffffffe0.toInt()) {
            return CustomerQRCode(
                id = id as String,
                url = url as String,
                status = status,
                update = update,
                membershipTier = membershipTier
            )
        } else {
            // Example: JSON with only id and url leaves mask at 0xfffffffc. Bits 2 to 4 stay set,
            // so the constructor substitutes 0, false and null for status, update and
            // membershipTier.
            val localConstructor = constructorRef ?: CustomerQRCode::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaObjectType, Boolean::class.javaObjectType,
                VipType::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
                    constructorRef = it
                }
            return localConstructor.newInstance(
                id,
                url,
                status,
                update,
                membershipTier,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CustomerQRCode?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("update")
        updateAdapter.toJson(writer, value.update)
        writer.name("membership_tier")
        membershipTierAdapter.toJson(writer, value.membershipTier)
        writer.endObject()
    }
}
