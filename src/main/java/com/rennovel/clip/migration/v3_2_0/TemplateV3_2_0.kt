package com.rennovel.clip.migration.v3_2_0

import unnamed.JsonClass

@JsonClass(
    generateAdapter = true,
)
/**
 * Both fields are required; the adapter rejects missing or null values.
 */
data class TemplateV3_2_0(
    val parentId: Int,
    // Serialized under the JSON key "style".
    val templateStyle: TemplateStyleV3_2_0,
)
