/*
 * Settings for highlighting text as it is read aloud: animation, target region, foreground and
 * background colors, background corner radius, and stroke. Colors are hex strings.
 * foregroundColor, backgroundColor and backgroundRadius have no defaults, so every construction
 * must supply them. All enable flags default to false.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

/**
 * 文本朗读高亮
 */
@JsonClass(generateAdapter = true)
data class ActiveText(
    /**
     * 动画类型
     */
    val animation: ActiveWordAnimation = ActiveWordAnimation.None,
    /**
     * 作用区域
     */
    val mode: ActiveWordRegion = ActiveWordRegion.CurrentWord,
    /**
     * 是否开启前景颜色
     */
    val foregroundColorEnabled: Boolean = false,
    /**
     * 前景色，默认白色
     */
    val foregroundColor: String,
    /**
     * 是否开启背景色
     */
    val backgroundEnabled: Boolean = false,
    /**
     * 背景色，默认黑色
     */
    val backgroundColor: String,
    /**
     * 背景圆角
     */
    val backgroundRadius: Float,
    /**
     * 描边颜色
     */
    val strokeColor: String = "#FF000000",
    /**
     * 是否开启描边
     */
    val strokeEnabled: Boolean = false,
    /**
     * 描边类型
     */
    val strokeType: StrokeType = StrokeType.Outside,
    /**
     * 描边宽度
     */
    val strokeWidth: Float = 0f

) {
    /**
     * This preset has a white foreground, a black background and zero radius. Every enable flag
     * keeps its false default, so no foreground, background or stroke highlight is on, and the
     * animation is None.
     */
    companion object {
        /**
         * 默认
         */
        val DEFAULT = ActiveText(
            foregroundColor = "#FFFFFFFF",
            backgroundColor = "#FF000000",
            backgroundRadius = 0f
        )
    }
}
