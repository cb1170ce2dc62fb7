package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.rennovel.foundation.network.response.cloudspace.LocalFileName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 建立雲端空間影片時所需的影片資料。
 */
@Keep
@JsonClass(generateAdapter = true)
data class CreateCloudSpaceVideoRequest(
    @field:Json(name = "title") val title: String,                             // 標題
    @field:Json(name = "filesize") val fileSize: Long,                         // 檔案大小
    @field:Json(name = "width") val width: Int,                                // 寬
    @field:Json(name = "height") val height: Int,                              // 高
    @field:Json(name = "duration") val duration: Long,                         // 長度
    @field:Json(name = "created_at") val createdAt: Long,                      // 建立時間
    @field:Json(name = "local_filenames") val localFileNames: List<LocalFileName>, // 本機檔名列表
    @field:Json(name = "md5") val md5: String,                                 // 檔案的 MD5
    @field:Json(name = "project_id") val projectId: String?                    // 所屬專案 ID，可為空
)
