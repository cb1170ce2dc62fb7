/*
 * Holds a list of keyword strings, read and written by a Moshi-generated adapter.
 */
package com.rennovel.vlogger.android.script

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HighlightKeywords(val keywords: List<String>)
