/*
 * Holds feature limits and counters read from JSON. The first two fields are required, and the
 * rest default to null, false or zero when absent.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureConfigsResponse(
    val limitNoWatermarkExported: Boolean,
    val noWatermarkExportedCount: Int,
    val videoExportLimitCount: Int? = null,
    val captionImportLimitCount: Int? = null,
    val translateImportLimitCount: Int? = null,
    val captionImportLimitDuration: Int? = null,
    val translateImportLimitDuration: Int? = null,
    val videoExportLimitUsedCount: Int? = null,
    val allowedVideoExportWithWatermark: Boolean = false,
    val appearSubscriptionPageCount: Int = 0
)
