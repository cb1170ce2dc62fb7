/*
 * Enumerates the two asset kinds, image or video, with no extra data.
 */
package com.rennovel.filter.virtualbackground

import androidx.annotation.Keep

/**
 * @Description:   资产类型（图片或视频）
 */
@Keep
enum class AssetType {
    Image, Video
}
