/*
 * Lists the user account kinds the server sends. Each constant carries its wire string both as the
 * Moshi @Json name and as rawValue, so the two spellings stay identical.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import unnamed.Fallback
import com.squareup.moshi.Json as JsonField
import unnamed.RawValueHolder

@Keep
enum class UserType(override val rawValue: String) : RawValueHolder {
    @Fallback @JsonField(name = "free") FREE("free"),
    /**
     * Constant names differ from the wire strings: BETA is "beta_vip" and VIP is "paid_vip".
     */
    @JsonField(name = "beta_vip") BETA("beta_vip"),
    @JsonField(name = "paid_vip") VIP("paid_vip"),
    @JsonField(name = "trial_vip") TRIAL_VIP("trial_vip"),
    @JsonField(name = "gift_vip") GIFT_VIP("gift_vip"),
    @JsonField(name = "r_gift_vip") R_GIFT_VIP("r_gift_vip"),
    @JsonField(name = "cancelled_vip") CANCELLED_VIP("cancelled_vip"),
    @JsonField(name = "expired_vip") EXPIRED_VIP("expired_vip"),
    @JsonField(name = "grayscale_vip") GRAYSCALE_VIP("grayscale_vip"),
    @JsonField(name = "paused_vip") PAUSED_VIP("paused_vip");

    val value: kotlin.String
        get() = rawValue
}
