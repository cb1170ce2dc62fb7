package com.rennovel.filter.virtualbackground

import androidx.annotation.Keep
import com.squareup.moshi.Json as JsonField

/**
 * @Description: 虚拟背景模式
 */
@Keep
enum class VirtualBackgroundMode(val biName: String) {
    /**  关闭 */
    @JsonField(name = "none")
    None("off"),

    /** AI抠像 */
    @JsonField(name = "ai")
    AI("ai"),

    /**  绿蓝幕 */
    @JsonField(name = "chroma_key")
    ChromaKey("chroma_key")
}
