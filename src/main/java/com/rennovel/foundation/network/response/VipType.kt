/*
 * Lists the VIP tiers the server sends; each constant's @Json name equals its rawValue, and FREE
 * carries the @Fallback annotation.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import unnamed.Fallback
import com.squareup.moshi.Json as JsonField
import unnamed.RawValueHolder

@Keep
enum class VipType(override val rawValue: String) : RawValueHolder {
    @Fallback @JsonField(name = "free") FREE("free"),
    @JsonField(name = "vip") VIP("vip"),
    @JsonField(name = "svip") SVIP("svip");

    val value: kotlin.String
        get() = rawValue
}
