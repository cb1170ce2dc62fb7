/*
 * Builds a PagStyledTextClip, passing every argument straight through to the parent constructor
 * unchanged.
 */
package com.rennovel.vlogger.android.clip.entity.project

import java.util.UUID
import com.squareup.moshi.JsonClass

/**
 * Each construction without explicit values gets a fresh random UUID and the current time in
 * milliseconds, with pts and duration at 0.
 */
@JsonClass(generateAdapter = true)
class TitleClip(
    pagTemplateId: String,
    pagStyleId: Int,
    text: String,
    uuid: String = UUID.randomUUID().toString(),
    pts: Long = 0L,
    duration: Long = 0L,
    transformId: Int,
    createdTime: Long = System.currentTimeMillis()
) : PagStyledTextClip(
    pagTemplateId = pagTemplateId,
    pagStyleId = pagStyleId,
    text = text,
    uuid = uuid,
    pts = pts,
    duration = duration,
    transformId = transformId,
    createdTime = createdTime
)
