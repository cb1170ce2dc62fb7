/*
 * Holds one cloud-space benefit record decoded by Moshi from snake_case keys, pairing identity and
 * validity dates with capacity, used and grace-period sizes.
 */
package com.rennovel.foundation.network.response.cloudspace

import androidx.annotation.Keep
import java.util.Date
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Capacity, used size and grace period have no defaults, so their keys must be present; other
 * fields fall back to null or false.
 */
@JsonClass(generateAdapter = true)
@Keep
data class UserCloudSpaceResponse(
    @Json(name = "benefit_id")
    val benefitId: String? = null,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "started_at")
    val startDate: Date? = null,

    @Json(name = "expired_at")
    val expiredDate: Date? = null,

    @Json(name = "permanent")
    val permanent: Boolean = false,

    @Json(name = "is_expired")
    val isExpired: Boolean = false,

    @Json(name = "capacity_size")
    val totalSize: Long,

    @Json(name = "used_size")
    var usedSize: Long,

    @Json(name = "grace_period")
    val gracePeriod: Long,
)
