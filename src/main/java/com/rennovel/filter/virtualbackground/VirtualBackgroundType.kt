package com.rennovel.filter.virtualbackground

import androidx.annotation.Keep
import com.squareup.moshi.Json as JsonField

/**
 * @Description: 虚拟背景类型
 */
@Keep
enum class VirtualBackgroundType {
    /**
     * Serialized by the lowercase names given here.
     */
    @JsonField(name = "none")
    NONE,
    @JsonField(name = "image")
    IMAGE,
    @JsonField(name = "video")
    VIDEO
}
