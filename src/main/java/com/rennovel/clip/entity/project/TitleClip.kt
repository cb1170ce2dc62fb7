/*
 * Declares a title clip that forwards all its arguments unchanged to PagStyledTextClip.
 */
package com.rennovel.clip.entity.project

import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * When uuid and createdAt are omitted, each instance gets a random UUID and the current time.
 */
@JsonClass(generateAdapter = true)
class TitleClip constructor(
    pagTemplateId: String,
    layer: Int,
    text: String,
    uuid: String = UUID.randomUUID().toString(),
    startTime: Long = 0L,
    duration: Long = 0L,
    trackIndex: Int,
    createdAt: Long = System.currentTimeMillis()
) : PagStyledTextClip(pagTemplateId, layer, text, uuid, startTime, duration, trackIndex, createdAt) {}
