/*
 * Carries caption template choices, a style map and asr settings as a BiModel; @JsonClass asks
 * Moshi for its adapter.
 */
package com.rennovel.clip.bi

import com.squareup.moshi.JsonClass
import unnamed.BiModel

@JsonClass(generateAdapter = true)
data class CaptionSettings(
    val templateId: Int,
    val isAdjusted: Boolean,
    val isAppliedCustomTemplate: Boolean,
    val customTemplateCount: Int,
    val modifiedStyle: Map<String, Any>?,
    val asrVendor: String,
    val asrLanguage: String,
    val asrMode: String
) : BiModel()
