package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * The wire strings come from Json, not from the constant names.
 */
@Keep
enum class ContentType {
    @Json(name = "vip_group")
    VipGroup,

    @Json(name = "vip_customer_service")
    VipCustomerService,
}
