package com.rennovel.vlogger.android.clip.entity.project

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size
import java.util.UUID
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ImageClip(
    filePath: String,
    uuid: String = UUID.randomUUID().toString(),
    pts: Long = 0L,
    duration: Long = 0L,
    transformId: Int,
    createdTime: Long = System.currentTimeMillis()) : Clip(
    uuid,
    pts,
    duration,
    transformId,
    createdTime
) {
    val filePath: String = filePath

    var transform: Transform? = null

    lateinit var absoluteFilePath: String

    var bitmap: Bitmap? = null

    var rotation: Int = 0

    val placeholderBitmap: Bitmap? by lazy { transform?.bitmap }

    var width = 256

    var height = 256

    /**
     * Built once from the initial 256x256. Later changes to width or height do not update it.
     */
    var size = Size(width, height)

    /**
     * transform must be set first, since placeholderBitmap reads transform.bitmap on first use.
     */
    fun recycle() {
        bitmap?.recycle()
        placeholderBitmap?.recycle()
    }

    /**
     * Only resolves the path and leaves bitmap unchanged.
     */
    fun load(rootPath: String) {
        absoluteFilePath = "${rootPath}/${filePath}"
    }

    /**
     * Reads the picture at the resolved path and sizes the clip so that its longer side is
     * [maxSize] pixels, keeping its aspect ratio; [size] is the picture's own (the export draws
     * its [bitmap], decoded at that size, scaled to the clip's). An unreadable file leaves the
     * clip as it is.
     */
    fun loadImageClipInfo(maxSize: Float) {
        val decoded = BitmapFactory.decodeFile(absoluteFilePath) ?: return
        val ratio = maxSize / maxOf(decoded.width, decoded.height)
        width = (decoded.width * ratio).toInt().coerceAtLeast(1)
        height = (decoded.height * ratio).toInt().coerceAtLeast(1)
        size = Size(decoded.width, decoded.height)
    }
}
