package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonClass

/**
 * 請求 AI 縮放所需的參數。
 */
@JsonClass(generateAdapter = true)
class CreateAiZoomRequest(
    val path: String,       // 路徑
    val language: String    // 語言代碼
)
