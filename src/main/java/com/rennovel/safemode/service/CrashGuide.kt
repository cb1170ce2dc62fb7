/*
 * Crash guide data parsed by Moshi. Only imageRelativePath may be null; every other property is
 * required.
 */
package com.rennovel.safemode.service

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CrashGuide(
    val title: String,
    val content: String,
    val actionLink: String,
    val buttonTitle: String,
    val imageRelativePath: String?,
    val isValid: Boolean,
)
