/*
 * Pairs a parent id with its legacy template style for Moshi JSON parsing.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplateBeforeV2_6_0(
    val parentId: Int,
    val templateStyle: TemplateStyleBeforeV2_6_0,
)
