/*
 * Holds the styling for highlighted active text: animation, which region is highlighted,
 * foreground and background colours with radius, and stroke settings. The colours are strings in
 * the form #AARRGGBB. The three parameters without defaults must be given, as DEFAULT shows.
 */
package com.rennovel.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveText
(
    val animation: ActiveWordAnimation = ActiveWordAnimation.None,
    val mode: ActiveWordRegion = ActiveWordRegion.CurrentWord,
    val foregroundColorEnabled: Boolean = false,
    val foregroundColor: String,
    val backgroundEnabled: Boolean = false,
    val backgroundColor: String,
    val backgroundRadius: Float,
    val strokeColor: String = "#FF000000",
    val strokeEnabled: Boolean = false,
    val strokeType: StrokeType = StrokeType.Outside,
    val strokeWidth: Float = 0f,
)
{
    companion object
    {
        // Supplies the three required values: white foreground, black background and a radius of
        // 0. Every other field keeps its declared default.
        val DEFAULT = ActiveText(
            foregroundColor = "#FFFFFFFF",
            backgroundColor = "#FF000000",
            backgroundRadius = 0f,
        )
    }
}
