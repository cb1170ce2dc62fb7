package com.rennovel.foundation.network.response.cloudspace

import androidx.annotation.Keep
import java.util.Date
import com.squareup.moshi.Json as dq5
import com.squareup.moshi.JsonClass

/**
 * capacity_size, used_size and grace_period have no default, so every construction must supply
 * them. usedSize alone can be reassigned after creation.
 */
@JsonClass(generateAdapter = true)
@Keep
data class UserCloudSpaceResponse(
    @dq5(name = "benefit_id")
    val benefitId: String? = null,

    @dq5(name = "name")
    val name: String? = null,

    @dq5(name = "started_at")
    val startDate: Date? = null,

    @dq5(name = "expired_at")
    val expiredDate: Date? = null,

    @dq5(name = "permanent")
    val permanent: Boolean = false,

    @dq5(name = "is_expired")
    val isExpired: Boolean = false,

    @dq5(name = "capacity_size")
    val totalSize: Long,

    @dq5(name = "used_size")
    var usedSize: Long,

    @dq5(name = "grace_period")
    val gracePeriod: Long,
)
