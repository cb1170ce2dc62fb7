/*
 * Decodes one extractor track to a surface and redraws each frame through a GL renderer onto an
 * EGL surface with an explicit presentation time. decodeAndRender feeds samples and queues their
 * timestamps in presentationTimes. processFrame pops them in order, drops frames inside trim
 * ranges, shifts the rest back over removed time and snaps them to the frame-rate grid.
 * presentFrame draws and swaps, thinning or interpolating swaps by playback speed. onFormatChanged
 * sets the overlay's fit and background, and run, interrupt and release handle errors, stopping
 * and teardown.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.opengl.EGL14
import android.opengl.EGLExt
import android.opengl.GLES20
import android.opengl.GLUtils
import android.util.Size
import android.util.SizeF

import com.rennovel.foundation.log.Log.Tag

import java.util.LinkedList

class SurfaceVideoDecoder(val params: DecoderParams) : DecodeThread(), OutputListener {

    var decoder: VideoDecoder? = null
    var surface: SurfaceRenderer? = null
    var frameListener: FrameListener? = null
    var eglCore: StreamVolumeManager = StreamVolumeManager(params.context)
    var frameIndex = 0
    /**
     * Written by interrupt and checked by the feed loop, the drain loop and processFrame; volatile
     * so a write from another thread is seen.
     */
    @Volatile
    var stopped = false

    @Volatile
    var running = true

    /**
     * FIFO that pairs rendered frames with timestamps: decodeAndRender offers each non-negative
     * timestamp returned by queueInput, and each processFrame call polls one.
     */
    val presentationTimes: LinkedList<Long> = LinkedList()

    /**
     * frameCount counts presentFrame calls that were not repeats. lastPresentationTime and
     * basePresentationTime hold the speed-scaled count and the microsecond time of the last swap,
     * and they space the interpolated swaps.
     */
    var frameCount = 0L
    var lastPresentationTime = 0L
    var basePresentationTime = 0L

    /**
     * frameDelta is the gap between the last two adjusted timestamps. trimOffset and inTrimRange
     * hold the correction for the most recent trim range. lastFrameTime is the last timestamp
     * presentFrame accepted.
     */
    var frameDelta = 0L
    var previousFrameTime = 0L
    var trimOffset: Long = 0
    var inTrimRange = false
    var lastFrameTime = 0L

    override fun onFormatChanged(format: MediaFormat) {
        // Crop values are inclusive pixel coordinates, so width is right - left + 1 (0..1919 gives
        // 1920). All four keys must exist; otherwise the full width and height are used.
        val hasCrop = format.containsKey("crop-right") &&
                format.containsKey("crop-left") &&
                format.containsKey("crop-bottom") &&
                format.containsKey("crop-top")

        val decodeWidth: Int = if (hasCrop) format.getInteger("crop-right") - format.getInteger("crop-left") + 1 else format.getInteger("width")
        val decodeHeight =
            if (hasCrop) format.getInteger("crop-bottom") - format.getInteger("crop-top") + 1 else format.getInteger("height")

        val widthScale = format.getInteger("width") * 1f / decodeWidth + 0.0008f
        val heightScale = format.getInteger("height") * 1f / decodeHeight + 0.0008f

        val param =
            ExportRenderParams(
                params.inputVideoSize,
                params.bgBitmap,
                params.rotateDegree,
                widthScale,
                heightScale
            )
        val videoRenderer = surface!!.renderer!!
        val postDrawRender = videoRenderer.queue as VideoOverlayRenderer
        val rotation = param.rotateDegree
        var videoSize = param.inputVideoSize
        var surfaceSize = Size(postDrawRender.width, postDrawRender.height)
        // Only 90, -90 and 270 swap the surface and video dimensions and the two scales; 180 keeps
        // them as they are.
        val rotated = rotation == 90 || rotation == -90 || rotation == 270
        if (rotated) {
            surfaceSize = Size(postDrawRender.height, postDrawRender.width)
            videoSize = Size(param.inputVideoSize.height, param.inputVideoSize.width)
        }
        // 视频按比例缩放后适配到 surface 内
        val fitScale = minOf(
            surfaceSize.width.toFloat() / videoSize.width,
            surfaceSize.height.toFloat() / videoSize.height
        )
        val fittedSize = SizeF(videoSize.width * fitScale, videoSize.height * fitScale)
        var scaleX = param.surfaceWidthScale
        var scaleY = param.surfaceHeightScale
        if (rotated) {
            val swapped = scaleY
            scaleY = scaleX
            scaleX = swapped
        }
        // Example: a 1080x1920 surface and 1920x1080 video give fitScale 0.5625, a fitted size of
        // 1080x607.5, displayRatio (1, 0.316) and a centring offset of (0, 0.342). textureScale is
        // the inverse ratio divided by the crop scale.
        postDrawRender.displayRatio = SizeF(fittedSize.width / surfaceSize.width, fittedSize.height / surfaceSize.height)
        postDrawRender.textureScaleX = surfaceSize.width / fittedSize.width / scaleX
        postDrawRender.textureScaleY = surfaceSize.height / fittedSize.height / scaleY
        // One pixel of the scaled video width in normalised units. Half of it is taken from x for
        // rotations 0 and 90 and from y for -90, 180 and 270.
        val pixelOffset = if (scaleX == 1.0f) 0.0f else 1.0f / (scaleX * videoSize.width)
        postDrawRender.displayOffset.set(
            (surfaceSize.width - fittedSize.width) / surfaceSize.width / 2.0f,
            (surfaceSize.height - fittedSize.height) / surfaceSize.height / 2.0f
        )
        val offset = postDrawRender.displayOffset
        when (rotation) {
            0, 90 -> offset.set(offset.x - pixelOffset / 2, offset.y)
            -90, 180, 270 -> offset.set(offset.x, offset.y - pixelOffset / 2)
        }
        val bg = param.bgBitmap
        val paint = postDrawRender.paint
        if (bg != null) {
            paint.reset()
            paint.isAntiAlias = true
            paint.isFilterBitmap = true

            postDrawRender.bgCanvas?.save()
            postDrawRender.bgCanvas?.drawBitmap(bg, 0f, 0f, paint)
            postDrawRender.bgCanvas?.restore()

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, postDrawRender.textureIds[1])
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, postDrawRender.bgBitmap)

            FrameUtil.checkGlError()
        }
        videoRenderer.rotation = rotation
    }

    override fun onEnd() {
        // no-op
    }

    /**
     * Consumes one queued timestamp per call. With drainAll false it waits through awaitFrame.
     * With drainAll true it waits on the surface lock itself and latches the image with
     * updateTexImage. Trimmed frames are dropped; the others are shifted back by removed time and
     * mapped to frame slots.
     */
    fun processFrame(drainAll: Boolean) {
        if (stopped) {
            return
        }
        val time = presentationTimes.poll()
        val timestamp = time ?: Long.MIN_VALUE
        if (timestamp == Long.MIN_VALUE) {
            if (!drainAll) {
                surface!!.awaitFrame()
            }
            return
        }

        // 应用开始偏移
        val adjustedTime = timestamp + params.startOffset

        if (drainAll) {
            run continueHandlingFrame@{
                val surfaceRenderer = surface!!
                val lock = surfaceRenderer.lock
                var frameReceived = false
                // Waits in steps of at most 1s. If a wait ends without a frame, only
                // updateTexImage is skipped and the timestamp is still processed below.
                // Interruption becomes a RuntimeException, which run records.
                synchronized(lock) {
                    while (true) {
                        if (surfaceRenderer.frameAvailable) {
                            surfaceRenderer.frameAvailable = false
                            frameReceived = true
                            break
                        }
                        try {
                            // 最多等待 1s 新帧
                            (lock as Object).wait(1000L)
                            if (!surfaceRenderer.frameAvailable) {
                                break
                            }
                        } catch (e: InterruptedException) {
                            throw RuntimeException(e)
                        }
                    }
                }
                if (!frameReceived) {
                    return@continueHandlingFrame
                }
                TextureRender.checkGlError("before updateTexImage")
                surfaceRenderer.surfaceTexture!!.updateTexImage()
            }
        } else {
            surface!!.awaitFrame()
        }
        val lastFrameTime = previousFrameTime
        if (lastFrameTime != 0L) {
            frameDelta = adjustedTime - lastFrameTime
        }
        previousFrameTime = adjustedTime

        // 处理裁剪逻辑
        if (!params.trimList.isNullOrEmpty()) {
            val sample: Pair<Boolean, VideoTrimInfo?> =
                TrimSampler.sample(params.trimList, adjustedTime)
            val inTrim = sample.first
            if (inTrim == true) {
                // 当前时间在裁剪范围内, 起始帧计算偏移量
                if (!inTrimRange) {
                    // On entering a range, trimOffset restarts at how far past the range start the
                    // first trimmed frame lies. For example, start 1_000_000 and frame 1_020_000
                    // give 20_000. When findTrimStart returns 0, nothing is added.
                    trimOffset = 0
                    inTrimRange = true

                    // 如果开始帧的当前时间不为 0, 则额外增加一部分偏移
                    if (findTrimStart(adjustedTime) != 0L) {
                        trimOffset += adjustedTime - findTrimStart(adjustedTime)
                    }
                }

                // 当前时间 + 帧间隔时间
                val queryTime = adjustedTime + frameDelta
                val sample2: Pair<Boolean, VideoTrimInfo?> =
                    TrimSampler.sample(params.trimList, queryTime)
                val nextFrameTime = sample2.first

                // 计算帧的透出时间
                if (nextFrameTime != true) {
                    // When TrimSampler does not report the next expected frame (adjustedTime +
                    // frameDelta) as trimmed, its overshoot past the end of the range holding
                    // adjustedTime is added. For example, frame 1_480_000, delta 33_333 and end
                    // 1_500_000 add 13_333.
                    val trimInfo = params.trimList.firstOrNull {
                        adjustedTime >= it.ptsInUs && adjustedTime <= it.ptsInUs + it.durationInUs
                    }
                    trimOffset += adjustedTime + frameDelta - (trimInfo!!.ptsInUs + trimInfo.durationInUs)
                }

                frameListener?.let { listener -> listener.holders.second?.frameIndex = 0 }

                return
            }
            if (inTrimRange) {
                inTrimRange = false
            }
        }

        val drawRequest = DrawParams2()
        // 处理缩放信息
        params.zoomProvider?.zoomAt(adjustedTime)?.let {
            drawRequest.zoomFilterRenderInfo = it
        }
        drawRequest.flip = params.flip

        // Subtracts the duration of each range whose endTimeInUs has been reached, plus
        // trimOffset. For example, 2_000_000 after one 500_000 range with trimOffset 33_333 gives
        // 1_466_667.
        var accumulatedDuration = 0L
        var calculatedTimestamp = adjustedTime
        if (params.trimList?.isNotEmpty() == true) {
            for (info in params.trimList) {
                if (adjustedTime >= info.endTimeInUs) {
                    accumulatedDuration += info.durationInUs
                }
            }
            calculatedTimestamp = adjustedTime - accumulatedDuration - trimOffset
        }
        val frameRate = params.frameRate
        if (frameRate > 0) {
            // Frame slot of the timestamp: 30 fps and 1_000_000 us give slot 30. If the slot
            // equals frameIndex, the next slot is presented (slot 0 stays 0). If it is ahead, each
            // skipped slot is presented with the same texture; going from 28 to 30 presents
            // 966_666 and 1_000_000. If it is behind, nothing is presented and frameIndex moves
            // back.
            var intTimestamp = (calculatedTimestamp * frameRate.toLong() / 1E6).toInt()
            val missingFrames = intTimestamp - frameIndex
            if (missingFrames == 0) {
                if (intTimestamp > 0) {
                    intTimestamp++
                }
                presentFrame(intTimestamp * 1000000L / frameRate, drawRequest)
            }
            for (i in 1..missingFrames) {
                val mappedTimestamp: Long = (frameIndex + i) * 1000000L / params.frameRate
                presentFrame(mappedTimestamp, drawRequest)
            }
            frameIndex = intTimestamp
        } else {
            // 无帧值只能过渡时间戳
            presentFrame(calculatedTimestamp, drawRequest)
        }
    }

    /**
     * Called from run. lastFrameTime is reset to Long.MIN_VALUE so that a first frame at time 0 is
     * not dropped as a repeat. The EGL context is made current before any GL work on this thread.
     */
    fun decodeAndRender() {
        lastFrameTime = Long.MIN_VALUE
        if (!EGL14.eglMakeCurrent(eglCore.display, eglCore.eglSurface, eglCore.eglSurface, eglCore.eglContext)) {
            throw RuntimeException("eglMakeCurrent failed")
        }
        surface = SurfaceRenderer(
            params.surfaceSize.width,
            params.surfaceSize.height,
            params.frameAvailableListener
        )
        if (params.hasTrackError) {
            params.surfaceSize.width
            params.surfaceSize.height
            throw NullPointerException()
        }

        params.extractor.selectTrack(params.trackIndex)
        val decode = VideoDecoder(
            params.format,
            surface!!,
            this@SurfaceVideoDecoder,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
            params.bufferSize
        )
        // Stored before start so that run's finally block stops the codec even if a later step
        // throws.
        decoder = decode
        decode.start()
        // 处理裁剪逻辑, 第一段裁剪从 0 开始时跳过该段
        if (!params.trimList.isNullOrEmpty()) {
            val firstTrimInfo = params.trimList[0]
            // Seeking to the duration with SEEK_TO_PREVIOUS_SYNC starts decoding at the sync
            // sample at or before the end of that first range.
            if (firstTrimInfo.ptsInUs == 0L) {
                params.extractor.seekTo(firstTrimInfo.durationInUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            }
        }
        val extractor = params.extractor
        var retrySample = false
        do {
            retrySample = false
            val inputBuffer = decode.dequeueInputBuffer()
            if (stopped) {
                break
            }
            if (inputBuffer.buffer == null) {
                // not enough buffer to read, give a try in the next loop
                decode.releaseInputBuffer(inputBuffer.index)
                // retrySample makes the loop condition skip extractor.advance(), so the same
                // sample goes into the next buffer.
                retrySample = true
                continue
            }

            val sampleSize = extractor.readSampleData(inputBuffer.buffer, 0)
            val presentationTimeUs = extractor.sampleTime
            if (sampleSize < 0) {
                Logger.debug(TAG, "readSampleData size < 0 $presentationTimeUs")
                break
            }

            val codes = decode.queueInput(
                sampleSize,
                inputBuffer.index,
                presentationTimeUs,
                extractor.sampleFlags
            )
            val timestamp = codes.presentationTimeUs
            // A non-negative status makes processFrame(false) wait for one rendered frame and
            // consume the oldest queued timestamp.
            if (timestamp >= 0) {
                presentationTimes.offer(timestamp)
            }
            if (codes.status >= 0) {
                processFrame(false)
            }
        } while (!stopped && (retrySample || extractor.advance()))

        val info2 = MediaCodec.BufferInfo()
        decode.queueInput(0, 0, 0L, 0)
        // 处理剩余帧
        while (true) {
            // Each wait lasts up to 200 ms. A negative id, including a timeout, or flags exactly
            // equal to END_OF_STREAM ends the drain.
            val outputBufferId = decode.codec.dequeueOutputBuffer(info2, 200_000L)
            Logger.debug(TAG, "handle the rest of frames, output buffer id:$outputBufferId")
            if ((outputBufferId < 0) || (info2.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
                break
            }
            decode.codec.getOutputBuffer(outputBufferId)
            // The buffer is released to the surface first, so processFrame's wait picks up this
            // buffer's frame.
            decode.codec.releaseOutputBuffer(outputBufferId, true)
            processFrame(true)
            if (stopped) {
                break
            }
        }
    }

    /**
     * Returns ptsInUs of the first range that holds time, inclusive at both ends, or 0 if none
     * does. A miss and a range starting at 0 therefore look the same.
     */
    fun findTrimStart(time: Long): Long {
        for (info in params.trimList) {
            if (time >= info.ptsInUs && time <= info.ptsInUs + info.durationInUs) {
                return info.ptsInUs
            }
        }
        return 0
    }

    /**
     * Tears down the surface's EGL objects unless its display is already EGL_NO_DISPLAY, then
     * releases its output surface and renderers and resets handles and references. eglCore is
     * released last. renderer and outputSurface must be non-null whenever surface is set.
     */
    fun release() {
        val surface = surface
        if (surface != null) {
            val display = surface.display
            if (display != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglDestroySurface(display, surface.eglSurface)
                EGL14.eglDestroyContext(surface.display, surface.eglContext)
                EGL14.eglReleaseThread()
                EGL14.eglTerminate(surface.display)
            }
            surface.outputSurface!!.release()
            val renderer = surface.renderer!!
            renderer.mainRenderer.release()
            val filterRenderer = renderer.filterRenderer
            if (filterRenderer != null) {
                filterRenderer.release()
                renderer.filterRenderer = null
            }
            (renderer.queue as VideoOverlayRenderer).release()
            renderer.effectRenderer.release()
            surface.display = EGL14.EGL_NO_DISPLAY
            surface.eglContext = EGL14.EGL_NO_CONTEXT
            surface.eglSurface = EGL14.EGL_NO_SURFACE
            surface.renderer = null
            surface.outputSurface = null
            surface.surfaceTexture = null
        }
        eglCore.release2()
    }

    fun presentFrame(presentationTimeUs: Long, drawRequest: DrawParams2) {
        if (lastFrameTime == presentationTimeUs) {
            return
        }
        lastFrameTime = presentationTimeUs
        params.frameListener?.onFrame(
            presentationTimeUs,
            surface!!.renderer!!.queue as VideoOverlayRenderer
        )
        val surface = surface!!
        surface.renderer!!.update(surface.surfaceTexture, drawRequest)

        // Repeated timestamps have already been dropped above. A swap happens only on the first
        // frame or when floor(frameCount * playbackSpeed) changes. At speed 0.5, counts 0..3 give
        // 0, 0, 1, 1, so every other frame is swapped.
        val presentationTime = (frameCount * params.playbackSpeed).toLong()
        if (presentationTime != lastPresentationTime || frameCount == 0L) {
            val increasedFrames = presentationTime - lastPresentationTime
            val baseTime = (presentationTimeUs * params.playbackSpeed).toLong()

            // 如果提供的时间戳 presentFrame 值有差值超过一个(帧), 则通过插值添加相应的帧数
            if (increasedFrames > 1) {
                // Gaps larger than one get evenly spaced extra swaps of the redrawn texture. For
                // example, speed 2, previous base 0 and presentationTimeUs 33_333 give baseTime
                // 66_666 and one extra swap at 33_333.
                val offsetStep = (baseTime - basePresentationTime) / increasedFrames
                for (i in 1 until increasedFrames) {
                    val interpolatedTime = i * offsetStep + basePresentationTime
                    // Convert microseconds to nanos.
                    EGLExt.eglPresentationTimeANDROID(
                        eglCore.display,
                        eglCore.eglSurface,
                        interpolatedTime * 1_000
                    )
                    EGL14.eglSwapBuffers(eglCore.display, eglCore.eglSurface)
                    val current = this.surface!!
                    current.renderer!!.update(current.surfaceTexture, drawRequest)
                }
            }

            lastPresentationTime = presentationTime
            basePresentationTime = baseTime

            // 设置帧呈现时间, 微秒转纳秒
            EGLExt.eglPresentationTimeANDROID(
                eglCore.display,
                eglCore.eglSurface,
                baseTime * 1_000
            )
            EGL14.eglSwapBuffers(eglCore.display, eglCore.eglSurface)
        }

        frameCount++
    }

    override fun interrupt() {
        stopped = true
        running = false
        super.interrupt()
    }

    /**
     * Exceptions from decodeAndRender are logged and kept in the inherited error field, with
     * running set to false. A decoder that was created is stopped either way, and a failure while
     * stopping is only logged.
     */
    override fun run() {
        super.run()
        try {
            decodeAndRender()
            running = true
        } catch (e: Exception) {
            running = false
            error = e
            Logger.error(TAG, "SurfaceVideoDecode Error ", e)
        } finally {
            try {
                decoder?.stop()
            } catch (e: Exception) {
                Logger.error(TAG, "SurfaceVideoDecode decode stop Error ", e)
            }
        }
    }

    companion object {
        val TAG: Tag = Tag.Codec
    }
}
