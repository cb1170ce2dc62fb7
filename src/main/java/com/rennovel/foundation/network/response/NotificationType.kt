/*
 * Lists notification kinds for Moshi. NewVoucher is read from and written as the JSON name
 * ReceivedVoucher.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import unnamed.Fallback

@Keep
enum class NotificationType {

    @Fallback
    @Json(name = "ExpiringMembership")
    ExpiringMembership,

    @Json(name = "ReceivedVoucher")
    NewVoucher,

    @Json(name = "ExpiringVoucher")
    ExpiringVoucher
}
