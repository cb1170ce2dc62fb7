/*
 * Describes a BI event reporting caption settings: template choice, adjustments, custom template
 * usage and any modified style map.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BiEvent
import unnamed.JsonClass

@JsonClass(generateAdapter = true)
data class CaptionSettings(
    val templateId: Int,
    val isAdjusted: Boolean,
    val isAppliedCustomTemplate: Boolean,
    val customTemplateCount: Int,    //自定义模板数量
    val modifiedStyle: Map<*, *>?
) : BiEvent()
