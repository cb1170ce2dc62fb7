package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.Json as JsonField
import unnamed.Fallback

@Keep
enum class NotificationType {

    @Fallback
    @JsonField(name = "ExpiringMembership")
    ExpiringMembership,

    /**
     * The JSON name "ReceivedVoucher" maps to NewVoucher, so this constant's name differs from its
     * wire name.
     */
    @JsonField(name = "ReceivedVoucher")
    NewVoucher,

    @JsonField(name = "ExpiringVoucher")
    ExpiringVoucher
}
