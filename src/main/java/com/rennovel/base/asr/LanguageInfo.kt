/*
 * A Moshi model whose three fields are all required by its adapter.
 */
package com.rennovel.base.asr

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanguageInfo(
    val langTag: String,
    val isDefault: Boolean,
    val fullName: String
)
