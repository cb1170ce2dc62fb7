/*
 * Pairs a parent id with its TemplateStyleV3_2_0 for JSON conversion.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplateV3_2_0(
    val parentId: Int,
    val templateStyle: TemplateStyleV3_2_0,
)
