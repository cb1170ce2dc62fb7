/*
 * Pairs a template's parentId with its 2.6.0 style for Moshi.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplateV2_6_0(
    val parentId: Int,
    val templateStyle: TemplateStyleV2_6_0,
)
