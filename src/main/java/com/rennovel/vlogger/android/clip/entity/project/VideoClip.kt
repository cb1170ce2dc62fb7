package com.rennovel.vlogger.android.clip.entity.project

import java.util.UUID
import com.squareup.moshi.JsonClass

/**
 * transformId is always -1 for video clips. A missing uuid gets a fresh random one.
 */
@JsonClass(generateAdapter = true)
class VideoClip(
    val filePath: String,
    uuid: String = UUID.randomUUID().toString(),
    pts: Long = 0,
    duration: Long = 0,
    createdTime: Long = System.currentTimeMillis()
) : Clip(uuid, pts, duration, transformId = -1, createdTime = createdTime)
