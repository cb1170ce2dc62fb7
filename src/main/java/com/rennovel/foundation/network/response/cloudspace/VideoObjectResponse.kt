package com.rennovel.foundation.network.response.cloudspace

import androidx.annotation.Keep
import com.squareup.moshi.Json as dq5
import com.squareup.moshi.JsonClass

/**
 * Only the nullable properties have defaults, falling back to null. Every other property must be
 * supplied whenever an instance is constructed.
 */
@Keep
@JsonClass(generateAdapter = true)
data class VideoObjectResponse(
    @dq5(name = "object_id")
    val videoId: String,
    @dq5(name = "title")
    val title: String,
    @dq5(name = "video_url")
    val videoUrl: String? = null,
    @dq5(name = "thumb_url")
    val thumbnailUrl: String? = null,
    @dq5(name = "filesize")
    val fileSize: Long,
    @dq5(name = "duration")
    val duration: Long,
    @dq5(name = "created_at")
    val createdAt: Long,
    @dq5(name = "local_filenames")
    val localFileNames: List<LocalFileName>,
    @dq5(name = "preview_info")
    val videoPreview: VideoPreview? = null,
    @dq5(name = "md5")
    val md5: String,
    @dq5(name = "status")
    val status: String? = null,
)
