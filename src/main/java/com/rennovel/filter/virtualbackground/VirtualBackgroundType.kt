/*
 * Background source type, none, image or video, serialised by Moshi under the lowercase @Json
 * names.
 */
package com.rennovel.filter.virtualbackground

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * @Description: 虚拟背景类型
 */
@Keep
enum class VirtualBackgroundType {
    @Json(name = "none")
    NONE,
    @Json(name = "image")
    IMAGE,
    @Json(name = "video")
    VIDEO
}
