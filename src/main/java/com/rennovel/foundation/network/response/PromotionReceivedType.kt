package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import unnamed.Fallback
import com.squareup.moshi.Json as dq5

@Keep
enum class PromotionReceivedType {
    /**
     * The dq5 name differs from the constant name used when parcelling.
     */
    @dq5(name = "after_click")
    AfterClick,

    /**
     * AfterPopup is also PromotionPage's constructor default.
     */
    @Fallback
    @dq5(name = "after_pop_up")
    AfterPopup,
}
