package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.Json as JsonField

/**
 * The wire strings come from JsonField, not from the constant names.
 */
@Keep
enum class ContentType {
    @JsonField(name = "vip_group")
    VipGroup,

    @JsonField(name = "vip_customer_service")
    VipCustomerService,
}
