package com.rennovel.vlogger.android.clip.entity.project

import android.graphics.Bitmap
import java.util.UUID
import pl.droidsonroids.gif.GifDrawable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GifClip(
    filePath:String,
    uuid: String = UUID.randomUUID().toString(),
    pts: Long = 0L,
    duration: Long = 0L,
    transformId: Int,
    createdTime:Long = System.currentTimeMillis())
    : Clip(uuid, pts, duration, transformId, createdTime) {
    val filePath: String = filePath
    var transform: Transform? = null
    lateinit var absoluteFilePath: String
    lateinit var gif: GifDrawable
    lateinit var frameEndTimes: IntArray
    /**
     * Starts at -1, before any valid frame index.
     */
    var currentFrameIndex: Int = -1
    var isReady: Boolean = false
    var duration2: Int = -1
    val placeholderBitmap: Bitmap? by lazy { transform?.bitmap }
    var currentFrame: Bitmap? = null

    lateinit var gifFrameArray: Array<Bitmap?>
    var width = 256
    var height = 256

    /**
     * load() must run first, because gif and gifFrameArray are lateinit. transform must also be
     * set, because placeholderBitmap reads transform.bitmap on first use.
     */
    fun recycle() {
        placeholderBitmap?.recycle()
        gifFrameArray.forEach {
            it?.recycle()
        }
        currentFrame?.recycle()
        gif.let {
            it.recycle()
        }
    }

    fun load(rootPath:String) {
        absoluteFilePath = "${rootPath}/${filePath}"
        gif = GifDrawable(absoluteFilePath)

        // Running total of frame durations, i.e. the end time of each frame
        var duration = 0
        // Frame durations 100, 40 and 60 give end times 100, 140 and 200.
        frameEndTimes = IntArray(gif.numberOfFrames) { i ->
            duration += gif.getFrameDuration(i)
            duration
        }
        // One slot per frame, all null until a frame is stored.
        gifFrameArray = arrayOfNulls(gif.numberOfFrames)
        duration2 = gif.duration
    }

    /**
     * Makes [currentFrame] the GIF's frame at [currentFrameIndex] (none below 0), kept in
     * [gifFrameArray] for the next loop when [cache] is set; load() must run first.
     */
    fun loadGifFrame(cache: Boolean) {
        val index = currentFrameIndex
        if (index < 0) return
        currentFrame = gifFrameArray[index] ?: gif.seekToFrameAndGet(index).also { if (cache) gifFrameArray[index] = it }
    }

    /** Sizes the clip so that the longer side of its GIF is [maxSize] pixels; load() must run first. */
    fun scaleGifClip(maxSize: Float) {
        val ratio = maxSize / maxOf(gif.intrinsicWidth, gif.intrinsicHeight, 1)
        width = (gif.intrinsicWidth * ratio).toInt().coerceAtLeast(1)
        height = (gif.intrinsicHeight * ratio).toInt().coerceAtLeast(1)
    }

}
