package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonClass

/**
 * 請求 AI 生成標題所需的參數。
 */
@JsonClass(generateAdapter = true)
class CreateAiTitleRequest(
    val path: String,       // 路徑
    val language: String    // 語言代碼
)
