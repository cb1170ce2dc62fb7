/*
 * Pairs a text string with an integer zoomLevel, serialized by ZoomRangeJsonAdapter.
 */
package com.rennovel.clip.entity.project

import unnamed.v76

@v76(generateAdapter = true)
data class ZoomRange(val text: String, val zoomLevel: Int)
