/*
 * Immutable record of a crash guide's texts, action link, optional image path and validity flag.
 */
package com.rennovel.foundation.network.response

import unnamed.gs4

@gs4(generateAdapter = true)
data class CrashGuide(
    val title: String,
    val content: String,
    val actionLink: String,
    val buttonTitle: String,
    val imageRelativePath: String?,
    val isValid: Boolean
)
