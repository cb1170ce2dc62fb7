/*
 * Event recording a caption setup: chosen template, whether it was adjusted or custom, the custom
 * template count, style changes and ASR settings.
 */
package com.rennovel.vlogger.android.clip.bi

import com.squareup.moshi.JsonClass
import unnamed.BaseEvent

@JsonClass(generateAdapter = true)
data class CaptionSettings(
    val templateId: Int,
    val isAdjusted: Boolean,
    val isAppliedCustomTemplate: Boolean,
    val customTemplateCount: Int,
    val modifiedStyle: Map<String, Any>?,
    val asrVendor: String,
    val asrLanguage: String
) : BaseEvent()
