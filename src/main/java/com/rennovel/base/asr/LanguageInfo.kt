package com.rennovel.base.asr

import unnamed.GenerateJsonAdapter

/**
 * All three fields are required; JSON missing any of them fails to parse.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class LanguageInfo(
    val langTag: String,
    val isDefault: Boolean,
    val fullName: String
)
