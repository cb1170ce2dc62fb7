/*
 * Plan kinds and billing periods, each matched to a JSON name. Every constant repeats that name in
 * value, so the annotation and the constructor argument must be edited together.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.Json as JsonField
import unnamed.Fallback

@Keep
enum class PaymentType(val value: String) {

    /**
     * Unknown is the only constant carrying the Fallback annotation.
     */
    @Fallback
    @JsonField(name = "unknown")
    Unknown("unknown"),

    @JsonField(name = "free")
    Free("free"),

    @JsonField(name = "trial")
    Trial("trial"),

    @JsonField(name = "gift")
    Gift("gift"),

    @JsonField(name = "monthly")
    Monthly("monthly"),

    @JsonField(name = "quarterly")
    Quarterly("quarterly"),

    @JsonField(name = "annually")
    Annually("annually"),

    @JsonField(name = "threeyear")
    ThreeYear("threeyear"),

    @JsonField(name = "weekly")
    Weekly("weekly"),

    @JsonField(name = "halfyear")
    Halfyear("halfyear");

    companion object
}
