/*
 * Converts MembershipPayment to and from a JSON object whose keys are listed in options,
 * delegating each value to a Moshi adapter resolved once in the constructor. fromJson matches keys
 * by index and holds each value in a local. It then builds the instance through its constructor,
 * passing only error, and assigns the other held values to mutable properties. toJson writes every
 * key in that same order, each from the same property fromJson fills, so its output read back
 * restores those properties. The only mutable state shared between calls is the cached reflective
 * constructor.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only here, to resolve the delegate adapters, and is not kept
 * afterwards.
 */
internal class MembershipPaymentJsonAdapter(moshi: Moshi) : JsonAdapter<MembershipPayment>() {
    /**
     * selectName returns a key's position in this list, and fromJson's when branches are keyed by
     * those positions, so inserting or reordering names here shifts every branch.
     */
    private val options: Options =
        Options.of(
            "reason",
            "payment_amount",
            "payment_amount_usd",
            "product_id",
            "currency_code",
            "from_page",
            "ip_city",
            "ip_region",
            "device_name",
            "timeCost",
            "from_event",
            "maturity",
            "payment_type",
            "new_user",
            "store_order_id",
            "failure_count",
            "signer_verified",
            "page_type",
            "project_source",
            "with_attribution_key",
            "type",
            "channel",
            "country_name",
            "current_page",
            "device_id",
            "group_name",
            "id",
            "platform",
            "timestamp",
            "uid",
            "user_tags",
            "user_type",
            "version"
        )

    /**
     * Filled lazily on the first fromJson that needs the default-argument constructor. Volatile
     * makes the cached value visible across threads; two racing threads may both look it up, which
     * only repeats the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<MembershipPayment>? = null

    /**
     * The trailing string is the property name Moshi reports if it cannot find an adapter. This
     * String adapter is shared by all flagged string keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "error"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "paymentAmount"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceName"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "timeCost"
    )

    /**
     * Reads the "maturity" key into userGreyscaleX, so the label matches the property rather than
     * the JSON key.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "userGreyscaleX"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "newUser"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "signerVerified"
    )

    /**
     * Built from MutableSet<String> so Moshi resolves its collection adapter; the result is
     * assigned to userTags.
     */
    private val stringSetAdapter: JsonAdapter<Set<String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableSet::class.java,
            String::class.java
        ),
        emptySet(),
        "userTags"
    )

    private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(
        UserType::class.java,
        emptySet(),
        "userType"
    )

    /**
     * The capacity 39 is the exact length of the appended text: 21 characters for
     * "GeneratedJsonAdapter(", 17 for the class name and 1 for ")".
     */
    override fun toString(): String = StringBuilder(39).append(
        "GeneratedJsonAdapter(MembershipPayment)").toString()

    /**
     * Reads one JSON object; keys may come in any order and may repeat, in which case the last
     * value wins because each branch simply overwrites its local.
     */
    override fun fromJson(reader: JsonReader): MembershipPayment {
        // Locals with a matching Set flag may legitimately end up null, so the flag records that
        // the key appeared, letting an explicit JSON null still be assigned. Locals without a flag
        // reject null on read, so null there simply means the key was absent.
        var quotaLimit: Int? = null
        var quotaLimitSet = false
        var quotaUsed: Int? = null
        var quotaUsedSet = false
        var orderId: String? = null
        var orderIdSet = false
        var productId: String? = null
        var productIdSet = false
        var transactionId: String? = null
        var transactionIdSet = false
        var country: String? = null
        var countrySet = false
        var region: String? = null
        var regionSet = false
        var deviceName: String? = null
        var timeCost: Long? = null
        var receipt: String? = null
        var receiptSet = false
        var greyscaleLevel: Int? = null
        var paymentType: String? = null
        var newUser: Boolean? = null
        var currency: String? = null
        var currencySet = false
        var priceCents: Int? = null
        var priceCentsSet = false
        var signerVerifiedFlag: Boolean? = null
        var signerVerifiedFlagSet = false
        var price: String? = null
        var priceSet = false
        var projectSource: String? = null
        var restored: Boolean? = null
        var typeName: String? = null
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
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var uid: String? = null
        var uidSet = false
        var userTags: Set<String>? = null
        var userTagsSet = false
        var userType: UserType? = null
        var userTypeSet = false
        var version: String? = null
        // Default-argument mask for the synthetic constructor; a cleared bit means the value was read
        var bitsSet = -1
        reader.beginObject()
        // error is the one constructor argument; whether it was read is tracked in bitsSet rather
        // than in a flag.
        var error: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name and value together, so extra fields in the
                    // input do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    error = stringAdapter.fromJson(reader)
                    // Bit 1 corresponds to error's constructor position. Starting from -1 (all
                    // bits set), clearing it gives 0xfffffffd, which is the value tested after the
                    // loop.
                    bitsSet = bitsSet and 2.inv()
                }

                1 -> {
                    quotaLimit = nullableIntAdapter.fromJson(reader)
                    quotaLimitSet = true
                }

                2 -> {
                    quotaUsed = nullableIntAdapter.fromJson(reader)
                    quotaUsedSet = true
                }

                3 -> {
                    orderId = stringAdapter.fromJson(reader)
                    orderIdSet = true
                }

                4 -> {
                    productId = stringAdapter.fromJson(reader)
                    productIdSet = true
                }

                5 -> {
                    transactionId = stringAdapter.fromJson(reader)
                    transactionIdSet = true
                }

                6 -> {
                    country = stringAdapter.fromJson(reader)
                    countrySet = true
                }

                7 -> {
                    region = stringAdapter.fromJson(reader)
                    regionSet = true
                }

                8 -> {
                    deviceName = nullableStringAdapter.fromJson(reader)
                    if (deviceName == null) {
                        // unexpectedNull builds an exception naming both the property and the JSON
                        // key at the reader's current path; throwing it aborts the whole read.
                        throw Util.unexpectedNull("deviceName", "device_name", reader)
                    }
                }

                9 -> {
                    timeCost = longAdapter.fromJson(reader)
                    if (timeCost == null) {
                        throw Util.unexpectedNull("timeCost", "timeCost", reader)
                    }
                }

                10 -> {
                    receipt = stringAdapter.fromJson(reader)
                    receiptSet = true
                }

                11 -> {
                    greyscaleLevel = intAdapter.fromJson(reader)
                    if (greyscaleLevel == null) {
                        // The "maturity" key feeds greyscaleLevel, which is later stored in
                        // userGreyscaleX.
                        throw Util.unexpectedNull("userGreyscaleX", "maturity", reader)
                    }
                }

                12 -> {
                    paymentType = nullableStringAdapter.fromJson(reader)
                    if (paymentType == null) {
                        throw Util.unexpectedNull("paymentType", "payment_type", reader)
                    }
                }

                13 -> {
                    newUser = booleanAdapter.fromJson(reader)
                    if (newUser == null) {
                        throw Util.unexpectedNull("newUser", "new_user", reader)
                    }
                }

                14 -> {
                    currency = stringAdapter.fromJson(reader)
                    currencySet = true
                }

                15 -> {
                    priceCents = nullableIntAdapter.fromJson(reader)
                    priceCentsSet = true
                }

                16 -> {
                    signerVerifiedFlag = nullableBooleanAdapter.fromJson(reader)
                    signerVerifiedFlagSet = true
                }

                17 -> {
                    price = stringAdapter.fromJson(reader)
                    priceSet = true
                }

                18 -> {
                    projectSource = nullableStringAdapter.fromJson(reader)
                    if (projectSource == null) {
                        throw Util.unexpectedNull("projectSource", "project_source", reader)
                    }
                }

                19 -> {
                    // The with_attribution_key value is held in restored and later stored in
                    // withAttributionKey.
                    restored = booleanAdapter.fromJson(reader)
                    if (restored == null) {
                        throw Util.unexpectedNull(
                            "withAttributionKey",
                            "with_attribution_key",
                            reader
                        )
                    }
                }

                20 -> {
                    typeName = nullableStringAdapter.fromJson(reader)
                    if (typeName == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                21 -> {
                    channel = stringAdapter.fromJson(reader)
                    channelSet = true
                }

                22 -> {
                    countryName = stringAdapter.fromJson(reader)
                    countryNameSet = true
                }

                23 -> {
                    currentPage = stringAdapter.fromJson(reader)
                    currentPageSet = true
                }

                24 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    deviceIdSet = true
                }

                25 -> {
                    groupName = stringAdapter.fromJson(reader)
                    groupNameSet = true
                }

                26 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                27 -> {
                    platform = nullableStringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }

                28 -> {
                    timestamp = nullableStringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }

                29 -> {
                    uid = stringAdapter.fromJson(reader)
                    uidSet = true
                }

                30 -> {
                    userTags = stringSetAdapter.fromJson(reader)
                    userTagsSet = true
                }

                31 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }

                32 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
            }
        }
        // Must follow the loop so the reader is positioned after this object for whatever reads
        // next.
        reader.endObject()
        val result = run {
            // Only bit 1 is ever cleared, so bitsSet is either -1 (no "reason" key) or 0xfffffffd
            // (reason read). In the latter case the ordinary constructor is called with error and
            // every other parameter takes its default.
            if (bitsSet == 0xfffffffd.toInt()) {
                return@run MembershipPayment(
                    error = error
                )
            }
            // The synthetic constructor takes the two declared parameters (EventType and String),
            // then the int mask and Moshi's marker type; the lookup happens at most once per
            // adapter once cached.
            val localConstructor = constructorRef ?: MembershipPayment::class.java.getDeclaredConstructor(
                MembershipPayment.EventType::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // With mask -1 every bit is set, so the constructor uses the default for both the
            // EventType slot (passed as null) and error. The final null fills the marker
            // parameter.
            localConstructor.newInstance(null, error, bitsSet, null)
        }
        // Properties are assigned after construction, in key order. The payment_amount value lands
        // in price, not in a property named after the key.
        if (quotaLimitSet) {
            result.price = quotaLimit
        }
        if (quotaUsedSet) {
            result.quotaUsed = quotaUsed
        }
        if (orderIdSet) {
            result.orderId = orderId
        }
        if (productIdSet) {
            result.productId = productId
        }
        if (transactionIdSet) {
            result.transactionId = transactionId
        }
        if (countrySet) {
            result.country = country
        }
        if (regionSet) {
            result.region = region
        }
        // Unflagged values are applied only when non-null, so an absent key leaves the
        // constructor's value in place.
        deviceName?.let { result.deviceName = it }
        // The timeCost key fills purchaseTime; toLong leaves the already-Long value unchanged.
        timeCost?.let { result.purchaseTime = it.toLong() }
        if (receiptSet) {
            result.receipt = receipt
        }
        greyscaleLevel?.let { result.userGreyscaleX = it }
        paymentType?.let { result.paymentType = it }
        newUser?.let { result.newUser = it }
        if (currencySet) {
            result.currency = currency
        }
        if (priceCentsSet) {
            result.priceCents = priceCents
        }
        if (signerVerifiedFlagSet) {
            result.signerVerified = signerVerifiedFlag
        }
        if (priceSet) {
            // The page_type value, held in the local named price, is stored in purchaseToken.
            result.purchaseToken = price
        }
        // The project_source value is stored in message.
        projectSource?.let { result.message = it }
        restored?.let { result.withAttributionKey = it }
        // An absent "type" key keeps whatever type the constructed instance already holds; id,
        // platform, timestamp and version below follow the same rule.
        result.type = typeName ?: result.type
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
        result.id = id ?: result.id
        result.platform = platform ?: result.platform
        result.timestamp = timestamp ?: result.timestamp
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
     * Every key is always written, including those whose property is null; each property goes out
     * under the key fromJson reads it from.
     */
    override fun toJson(writer: JsonWriter, value: MembershipPayment?) {
        // A null top-level value is rejected here; callers that need null must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reason")
        stringAdapter.toJson(writer, value.error)
        writer.name("payment_amount")
        nullableIntAdapter.toJson(writer, value.price)
        writer.name("payment_amount_usd")
        nullableIntAdapter.toJson(writer, value.quotaUsed)
        writer.name("product_id")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("currency_code")
        stringAdapter.toJson(writer, value.productId)
        writer.name("from_page")
        stringAdapter.toJson(writer, value.transactionId)
        writer.name("ip_city")
        stringAdapter.toJson(writer, value.country)
        writer.name("ip_region")
        stringAdapter.toJson(writer, value.region)
        writer.name("device_name")
        nullableStringAdapter.toJson(writer, value.deviceName)
        writer.name("timeCost")
        longAdapter.toJson(writer, value.purchaseTime)
        writer.name("from_event")
        stringAdapter.toJson(writer, value.receipt)
        writer.name("maturity")
        intAdapter.toJson(writer, value.userGreyscaleX)
        writer.name("payment_type")
        nullableStringAdapter.toJson(writer, value.paymentType)
        writer.name("new_user")
        booleanAdapter.toJson(writer, value.newUser)
        writer.name("store_order_id")
        stringAdapter.toJson(writer, value.currency)
        writer.name("failure_count")
        nullableIntAdapter.toJson(writer, value.priceCents)
        writer.name("signer_verified")
        nullableBooleanAdapter.toJson(writer, value.signerVerified)
        writer.name("page_type")
        stringAdapter.toJson(writer, value.purchaseToken)
        writer.name("project_source")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("with_attribution_key")
        // Writes the value, then the next name ("type")
        booleanAdapter.toJson(writer, value.withAttributionKey)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("channel")
        stringAdapter.toJson(writer, value.channel)
        writer.name("country_name")
        stringAdapter.toJson(writer, value.countryName)
        writer.name("current_page")
        stringAdapter.toJson(writer, value.currentPage)
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("group_name")
        stringAdapter.toJson(writer, value.groupName)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value.platform)
        writer.name("timestamp")
        nullableStringAdapter.toJson(writer, value.timestamp)
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("user_tags")
        stringSetAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
