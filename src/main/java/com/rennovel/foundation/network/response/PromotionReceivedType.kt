package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import unnamed.Fallback
import com.squareup.moshi.Json

@Keep
enum class PromotionReceivedType {
    /**
     * The Json name differs from the constant name used when parcelling.
     */
    @Json(name = "after_click")
    AfterClick,

    /**
     * AfterPopup is also PromotionPage's constructor default.
     */
    @Fallback
    @Json(name = "after_pop_up")
    AfterPopup,
}
