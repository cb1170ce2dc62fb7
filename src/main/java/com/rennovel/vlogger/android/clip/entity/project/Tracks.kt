/*
 * Holds track contents as nested string lists, serialized by the generated TracksJsonAdapter.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tracks (
    val trackList: List<List<String>>
)
