/*
 * Mutable virtual background settings whose defaults are mode None, default chroma key settings
 * and no blur; enabled is fixed at true.
 */
package com.rennovel.filter.virtualbackground

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * @Description:    虚拟背景设置
 */
@JsonClass(generateAdapter = true)
class VirtualBackgroundSettings {
    /** 是否开启 */
    val enabled: Boolean = true

    /** 背景模式，如蓝绿幕抠像、实时抠像等 */
    var mode: VirtualBackgroundMode = VirtualBackgroundMode.None

    /** 蓝绿幕抠像设置 */
    var chromaKeySettings: ChromaKeySettings = ChromaKeySettings()

    /** 背景虚化程度（强度） */
    var blurStrength: BlurEffectStrength = BlurEffectStrength.NONE

    @Keep
    enum class BlurEffectStrength(val value: Int, val biName: String, val strength: Int) {
        NONE(0, "original", 0),
        WEAK(1, "low", 8),
        MEDIUM(2, "medium", 15),
        STRONG(3, "high", 25);

        companion object {
            /**
             * Falls back to NONE when no entry has the given value, so an unknown code such as 7
             * means no blur.
             */
            fun findByValue(value: Int): BlurEffectStrength {
                return entries.find { it.value == value } ?: NONE
            }
        }
    }

}
