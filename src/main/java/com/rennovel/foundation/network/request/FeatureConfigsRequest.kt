/*
 * Holds four optional usage counts for a request body; each defaults to null, so callers set only
 * the counts they have.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureConfigsRequest(
    val noWatermarkExportedUsedCount: Int? = null,
    val videoExportLimitUsedCount: Int? = null,
    val captionImportLimitUsedCount: Int? = null,
    val translateImportLimitUsedCount: Int? = null
)
