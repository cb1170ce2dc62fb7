package com.rennovel.vlogger.android.clip.entity.project

import unnamed.iq5

/**
 * currentTitleIndex becomes 0 when absent; titles has no default and is required.
 */
@iq5(generateAdapter = true)
data class AiTitles(val currentTitleIndex: Int = 0, val titles: List<String>)
