/*
 * Pairs a parent id with a template style; both are required, with no defaults.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplateBeforeV3_2_0(
    val parentId: Int,
    val templateStyle: TemplateStyleBeforeV3_2_0
)
