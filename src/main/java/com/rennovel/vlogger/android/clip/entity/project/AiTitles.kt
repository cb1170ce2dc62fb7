/*
 * Holds titles plus a selected index that defaults to zero when omitted.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiTitles(val currentTitleIndex: Int = 0, val titles: List<String>)
