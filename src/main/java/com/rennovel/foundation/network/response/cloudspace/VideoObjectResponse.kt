/*
 * Models one stored video object decoded by Moshi codegen, mapping snake_case keys onto camelCase
 * properties.
 */
package com.rennovel.foundation.network.response.cloudspace

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Id, title, file size, duration, creation time, local file names and md5 must be present; the
 * URLs, preview and status default to null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class VideoObjectResponse(
    @Json(name = "object_id")
    val videoId: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "video_url")
    val videoUrl: String? = null,
    @Json(name = "thumb_url")
    val thumbnailUrl: String? = null,
    @Json(name = "filesize")
    val fileSize: Long,
    @Json(name = "duration")
    val duration: Long,
    @Json(name = "created_at")
    val createdAt: Long,
    @Json(name = "local_filenames")
    val localFileNames: List<LocalFileName>,
    @Json(name = "preview_info")
    val videoPreview: VideoPreview? = null,
    @Json(name = "md5")
    val md5: String,
    @Json(name = "status")
    val status: String? = null,
)
