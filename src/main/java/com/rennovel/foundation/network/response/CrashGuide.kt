package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

/**
 * No defaults: every property except imageRelativePath must come from the input.
 */
@JsonClass(generateAdapter = true)
data class CrashGuide(
    val title: String,
    val content: String,
    val actionLink: String,
    val buttonTitle: String,
    val imageRelativePath: String?,
    val isValid: Boolean
)
