package com.rennovel.vlogger.android.clip.entity.project

import java.util.UUID
import com.squareup.moshi.JsonClass

/**
 * An omitted uuid or createdTime is generated anew on each construction, so each call gets a
 * distinct id and the current time.
 */
@JsonClass(generateAdapter = true)
class TitleClip(
    pagTemplateId: String,
    layerIndex: Int,
    text: String,
    uuid: String = UUID.randomUUID().toString(),
    startTime: Long = 0L,
    duration: Long = 0L,
    trackIndex: Int,
    createdTime: Long = System.currentTimeMillis()
) : PagStyledTextClip(
    pagTemplateId = pagTemplateId,
    layerIndex = layerIndex,
    text = text,
    uuid = uuid,
    startTime = startTime,
    duration = duration,
    trackIndex = trackIndex,
    createdTime = createdTime
)
