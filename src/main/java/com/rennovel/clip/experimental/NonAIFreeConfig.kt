package com.rennovel.clip.experimental

import com.squareup.moshi.JsonClass

/**
 * Stored under the JSON key enable_non_pro_feature_export, not the property name.
 */
@JsonClass(generateAdapter = true)
data class NonAIFreeConfig(val enableNonProFeatureExport: Boolean)
