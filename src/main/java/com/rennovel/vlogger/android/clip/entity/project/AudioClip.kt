/*
 * Describes an audio clip stored at a relative path. It passes its identity, timing and creation
 * time up to Clip, defaulting to a random UUID, zero pts and duration, and the current time.
 */
package com.rennovel.vlogger.android.clip.entity.project

import java.util.UUID

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AudioClip(
    val filePath: String,
    uuid: String = UUID.randomUUID().toString(),
    pts: Long = 0L,
    duration: Long = 0L,
    createdTime: Long = System.currentTimeMillis()
) : Clip(uuid, pts, duration, -1, createdTime = createdTime) {
    lateinit var absoluteFilePath: String
    /**
     * absoluteFilePath stays uninitialized until this runs, and reading it earlier throws. For
     * example, a root of "root" with the path "a.mp3" gives "root/a.mp3".
     */
    fun computeAbsolutePath(rootPath: String) {
        absoluteFilePath = "$rootPath/$filePath"
    }
}
