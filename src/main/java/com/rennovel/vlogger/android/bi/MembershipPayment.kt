/*
 * Purchase and restore analytics event whose type string comes from the EventType passed at
 * construction. Its mutable fields start as null, as fixed values, or as values read when the
 * instance is created from location, device-name, user-session and MMKV stores. Callers fill in
 * the payment details, such as price, product, order and receipt, after construction.
 */
package com.rennovel.vlogger.android.bi

import androidx.annotation.Keep
import com.tencent.mmkv.MMKV
import com.rennovel.base.util.Constant
import com.rennovel.foundation.annotations.WithAttribution
import unnamed.BaseEvent
import unnamed.DeviceNameCache
import com.squareup.moshi.JsonClass
import unnamed.LocationHolder
import unnamed.MmkvStorage
import unnamed.UserSessionManager

@WithAttribution
@JsonClass(generateAdapter = true)
data class MembershipPayment(
    val eventType: EventType = EventType.Unknown,
    val error: String? = null,
) : BaseEvent() {
    var priceCents: Int? = null

    var price: Int? = null

    var currency: String? = null

    var productId: String? = null

    var orderId: String? = null

    /**
     * Read once, when the instance is created; a later location update does not change an existing
     * event.
     */
    var country: String? = LocationHolder.geoLocation?.country

    var region: String? = LocationHolder.geoLocation?.region

    var deviceName: String? = DeviceNameCache.getDeviceName()

    var purchaseTime: Long = 0

    var receipt: String? = null

    /**
     * The stored value is cast to Int, so anything other than an Int under this key fails when the
     * event is created.
     */
    var userGreyscaleX: Int = MmkvStorage.getStored(Constant.Key.UserGreyscaleX, 0) as Int

    var paymentType: String? = "store"

    var newUser: Boolean = UserSessionManager.currentUser?.newUser ?: false

    var transactionId: String? = null

    var quotaUsed: Int? = null

    // Stays null while the key has never been stored.
    var signerVerified: Boolean? = run {
        // MMKV is keyed by String, so the constant is converted with toString.
        val key = Constant.Key.ANALYTICS_SIGNER_VERIFIED.toString()
        val mmkv = MMKV.defaultMMKV()
        // containsKey is checked first because decodeBool with no default gives false for a
        // missing key, which would be indistinguishable from a stored false.
        if (mmkv.containsKey(key)) mmkv.decodeBool(key) else null
    }

    var purchaseToken: String? = null

    var message: String? = ""

    var withAttributionKey: Boolean = true

    /**
     * Taken from the enum name, so EventType.RestoreSuccess gives "RestoreSuccess" and the default
     * Unknown gives "Unknown".
     */
    override var type: String = eventType.toString()

    @Keep
    enum class EventType {
        /**
         * Unknown
         */
        Unknown,

        /**
         * Purchase success (On Client)
         */
        ClientPurchaseSuccess,

        /**
         * Purchase failure (On Client)
         */
        ClientPurchaseFailure,

        /**
         * Purchase cancelled (On Client)
         */
        ClientPurchaseCancelled,

        /**
         * Purchase pending (On Client)
         */
        ClientPurchasePending,

        /**
         * Restore Process成功
         */
        RestoreSuccess,

        /**
         * Restore Process失败
         */
        RestoreFailure,
    }
}
