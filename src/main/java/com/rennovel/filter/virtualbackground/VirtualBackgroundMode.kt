package com.rennovel.filter.virtualbackground

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * @Description: 虚拟背景模式
 */
@Keep
enum class VirtualBackgroundMode(val biName: String) {
    /**  关闭 */
    @Json(name = "none")
    None("off"),

    /** AI抠像 */
    @Json(name = "ai")
    AI("ai"),

    /**  绿蓝幕 */
    @Json(name = "chroma_key")
    ChromaKey("chroma_key")
}
