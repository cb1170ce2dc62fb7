package com.rennovel.vlogger.android.script

import unnamed.JsonModel

/**
 * keywords has no default, so the adapter rejects a payload without it.
 */
@JsonModel(generateAdapter = true)
data class HighlightKeywords(val keywords: List<String>)
