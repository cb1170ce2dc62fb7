/*
 * Draws the overlays for each frame of a video export and posts the export progress. The Ref
 * holders carry state between frames: flags that make the background, watermark and PAG surface
 * setup run once, the trimmed-time total and the last timeline position. Each frame, pts is mapped
 * to a timeline position by adding the lengths of the trimmed ranges already reached. Only when
 * that position changes are the image, GIF, text and caption overlays drawn and the video bitmap
 * uploaded. The PAG player is then advanced and progress is posted as a fraction of
 * exportDuration.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.opengl.GLES20
import android.opengl.GLUtils
import android.util.Size
import androidx.appcompat.content.res.AppCompatResources
import com.rennovel.filter.virtualbackground.AssetType
import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.vlogger.android.clip.element.VirtualBackground
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.Translation
import kotlin.jvm.internal.Ref
import kotlin.ranges.LongRange
import org.libpag.PAGPlayer
import org.libpag.PAGSurface

/**
 * Draws the overlays of one exported frame and reports the export progress.
 */
class FrameRenderAction(
    val backgroundClipInitialized: Ref.BooleanRef,
    val owner: ShotExporter,
    val watermarkInitialized: Ref.BooleanRef,
    val exportScale: Ref.FloatRef,
    val context: Context,
    val pagPlayer: PAGPlayer?,
    val pagSurfaceInitialized: Ref.BooleanRef,
    val params: TranscodeRequest,
    val trimmedDuration: Ref.LongRef,
    val mergedTrimmedPts: List<LongRange>,
    val lastPts: Ref.LongRef,
    val exportDuration: Long,
    val pagSurfaceReleased: Ref.BooleanRef,
) : FrameCallback {
    /**
     * Runs once per decoded frame; pts is in units 1000 times finer than mergedTrimmedPts and the
     * timeline positions the clips use.
     */
    override fun onFrame(pts: Long, videoOverlayRenderer: VideoOverlayRenderer) {
        // First-frame setup. It picks exactly one mode: a virtual background, blur only, or bypass
        // with the background hidden.
        if (!backgroundClipInitialized.element) {
            val blurStrength = owner.metadata.blurStrength
            // Only the first background clip is used; any others are ignored.
            val bg: VirtualBackground? = owner.processedClips?.backgroundClips?.firstOrNull()
            videoOverlayRenderer.listener?.apply {
                setChromaKeyEnabled(false)
                if (bg != null) {
                    // The completion lambda is empty, so nothing waits for the background to
                    // finish loading.
                    applyVirtualBackground(
                        bg.fullPath,
                        bg.width,
                        bg.height,
                        bg.rotation,
                        if (bg.mimeType == VirtualBackgroundAsset.Type.IMAGE) AssetType.Image else AssetType.Video,
                        blurStrength
                    ) {
                    }
                } else if (blurStrength != BackgroundBlurStrength.Off) {
                    // Blur applies only when there is no virtual background and the strength is not
                    // Off.
                    applyBlurStrength(blurStrength)
                } else {
                    // With no background and blur Off, the background stage is bypassed and
                    // hidden.
                    setBypassed(true)
                    setBackgroundHidden(true)
                }
            }
            // The flag is set even when the listener is null, so the setup is not tried again on
            // later frames.
            backgroundClipInitialized.element = true
        }
        // An export with no size of its own (made at the shot's size) draws no watermark.
        if (owner.sizeOverride?.enabled == true && !watermarkInitialized.element) {
            val exportScale = this.exportScale.element
            val watermark = WatermarkClip()
            // Scales the watermark against a 360 reference side; a minDimension of 1080 gives
            // scale 3, so a 100x30 mark becomes 300x90.
            val scale = owner.metadata.minDimension / 360f
            AppCompatResources.getDrawable(context, watermark.watermarkRes)?.let { drawable ->
                val w = (watermark.watermarkWidth * scale).toInt()
                val h = (watermark.watermarkHeight * scale).toInt()
                // A BitmapDrawable's bitmap is reused when it already has the target size; any
                // other drawable is rasterized into a new ARGB_8888 bitmap.
                val bitmap: Bitmap? = if (drawable is BitmapDrawable) {
                    require(drawable.bitmap != null) { "bitmap is null" }
                    // Check if reuse is possible
                    if (w == drawable.bitmap.width && h == drawable.bitmap.height) {
                        drawable.bitmap
                    } else Bitmap.createScaledBitmap(drawable.bitmap, w, h, true)
                } else {
                    val left = drawable.bounds.left
                    val top = drawable.bounds.top
                    val right = drawable.bounds.right
                    val bottom = drawable.bounds.bottom
                    val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    drawable.setBounds(0, 0, w, h)
                    drawable.draw(Canvas(b))
                    // Puts back the bounds that were replaced for rasterizing, so the drawable
                    // keeps its original bounds after this call.
                    drawable.setBounds(left, top, right, bottom)
                    b
                }
                bitmap?.let {
                    val drawSize = Size(bitmap.width, bitmap.height)
                    val actualSize = Size(bitmap.width, bitmap.height)
                    val displaySize = owner.metadata.getDisplaySize()
                    val translation = Translation(0f, 0f)
                    val transform = Transform(0, translation, Scale(1f, 1f), Rotation(0f))
                    // Moves the mark 16 times scale away from the right-top corner, as a fraction
                    // of the display size; with width 1080 and scale 3, x becomes -48/1080 ≈
                    // -0.044.
                    translation.x -= 16f / owner.metadata.getDisplaySize().width * scale
                    translation.y += 16f / owner.metadata.getDisplaySize().height * scale
                    videoOverlayRenderer.drawBitmapWithTransform(
                        bitmap,
                        drawSize,
                        actualSize,
                        displaySize,
                        transform,
                        exportScale,
                        AnchorPosition.RightTop,
                        AnchorPosition.RightTop,
                        OverlayKind.Watermark
                    )
                    // A bitmap made here is recycled right after the draw, so the renderer must
                    // not keep it. The drawable's own bitmap is left alone.
                    if (bitmap !== (drawable as? BitmapDrawable)?.bitmap) bitmap.recycle()
                }
            }
            // Set even if the drawable could not be loaded, so the watermark is attempted only
            // once.
            watermarkInitialized.element = true
        }
        if (pagPlayer != null && !pagSurfaceInitialized.element) {
            // The PAG output is bound to textureIds[3] at the export size and prepared once,
            // before the first progress update below.
            pagPlayer.surface = PAGSurface.FromTexture(
                videoOverlayRenderer.textureIds[3],
                params.exportVideoSize.width,
                params.exportVideoSize.height
            )
            pagPlayer.prepare()
            pagSurfaceInitialized.element = true
        }
        // For each trimmed range, its length (last - first + 1) is added when the position,
        // shifted by the previous frame's total, has reached the range start. With range
        // 1000..1999, a previous total of 0 and pts 1,500,000, the sum is 1000 and totalPts is
        // 1500 + 1000 = 2500.
        var trimmed = 0L
        for (range in mergedTrimmedPts) {
            val previous = trimmedDuration.element
            trimmed += if (previous * 1000 + pts >= range.first * 1000) {
                range.last - range.first + 1
            } else 0L
        }
        trimmedDuration.element = trimmed
        val totalPts = pts / 1000 + trimmed
        // Frames that map to the same position as the previous one draw nothing, skip the PAG
        // update and post no progress.
        if (lastPts.element != totalPts) {
            var drawn = false
            val exportScale = this.exportScale.element
            lastPts.element = totalPts
            // 图片
            val imageClips = owner.processedClips?.imageClips
            if (imageClips != null) {
                for (clip in imageClips) {
                    if (clip.isActiveAt(totalPts)) {
                        val transform = clip.transform ?: continue
                        // The image is decoded from its file and rotated only on first use, then
                        // cached in clip.bitmap. A decode failure skips the clip for this frame
                        // and it is retried on the next frame.
                        val source = clip.bitmap ?: try {
                            val original = BitmapFactory.decodeFile(clip.absoluteFilePath)
                            val rotation = clip.rotation
                            val width = original.width
                            val height = original.height
                            val matrix = Matrix()
                            matrix.preRotate(rotation.toFloat())
                            Bitmap.createBitmap(original, 0, 0, width, height, matrix, true)
                        } catch (e: Exception) {
                            null
                        } ?: continue
                        val drawSize = Size(clip.width, clip.height)
                        val actualSize = clip.size
                        val displaySize = owner.metadata.getDisplaySize()
                        videoOverlayRenderer.drawClipBitmap(
                            source, drawSize, actualSize, displaySize, transform, exportScale
                        )
                        clip.bitmap = source
                        drawn = true
                    } else if (totalPts > clip.pts + clip.duration && clip.bitmap != null) {
                        clip.recycle()
                        clip.bitmap = null
                        drawn = true
                    }
                }
            }
            val gifClips = owner.processedClips?.gifClips
            if (gifClips != null) {
                for (clip in gifClips) {
                    if (clip.isActiveAt(totalPts)) {
                        val transform = clip.transform ?: continue
                        val loopDuration = clip.duration2
                        if (loopDuration <= 0) continue
                        // Loops the GIF over duration2. With clip.pts 2000, a loop of 1000 and
                        // totalPts 3500, sourceTime is 500, and the frame is the first whose end
                        // time is at least 500 (-1 if none).
                        val sourceTime = (totalPts - clip.pts) % loopDuration
                        val index = clip.frameEndTimes.indexOfFirst { time ->
                            sourceTime <= time
                        }
                        // The frame is reloaded only when the index moves, and isReady records
                        // whether it moved on this frame.
                        val changed = index != clip.currentFrameIndex
                        clip.isReady = changed
                        clip.currentFrameIndex = index
                        if (changed) {
                            clip.loadGifFrame(false)
                        }
                        clip.currentFrame?.let { source ->
                            val drawSize = Size(clip.width, clip.height)
                            val actualSize = Size(source.width, source.height)
                            val displaySize = owner.metadata.getDisplaySize()
                            videoOverlayRenderer.drawClipBitmap(
                                source, drawSize, actualSize, displaySize, transform, exportScale
                            )
                        }
                        // Marks a change even when currentFrame is null and nothing was drawn.
                        drawn = true
                    } else if (totalPts > clip.pts + clip.duration && clip.currentFrame != null) {
                        clip.recycle()
                        clip.currentFrame = null
                        drawn = true
                    }
                }
            }
            val textClips = owner.processedClips?.artisticTextClips
            if (textClips != null) {
                for (item in textClips) {
                    if (item is StyledTextClip) {
                        if (item.isActiveAt(totalPts)) {
                            val transform = item.transform ?: continue
                            val style = item.textStyle ?: continue
                            // The text renderer is built once, scaled by the shorter canvas side
                            // over 360, measured and cached on the clip.
                            val renderer = item.captionRenderer ?: run {
                                val size = owner.canvasSize
                                val textScale = size.width.coerceAtMost(size.height) / 360f
                                TextParagraph(style, textScale).apply {
                                    setText(item.text)
                                    item.captionRenderer = this
                                    measureSize()
                                }
                            }
                            videoOverlayRenderer.drawTextOnCanvas(renderer, transform)
                            drawn = true
                        } else if (totalPts > item.pts + item.duration && item.captionRenderer != null) {
                            item.captionRenderer = null
                            drawn = true
                        }
                    }
                }
            }
            // Starts from the overlay result, and caption changes can also set it.
            var updated = drawn
            if (owner.config?.captionEnabled == true) {
                val style = owner.captionParagraph.getStyle()
                val activeIndex = indexOfActiveCaption(owner.captions, totalPts)
                // getOrNull turns an index outside the captions list into a null text, which means
                // no caption is active.
                val (index, text) = activeIndex to owner.captions.getOrNull(activeIndex)
                if (text == null) {
                    // The caption is cleared only on the frame where it disappears.
                    if (owner.caption != null) {
                        owner.caption = null
                        updated = true
                    }
                } else {
                    val hasWordEffect = owner.captionParagraph.getStyle().hasActiveWordEffect
                    val isSameCaption = text == owner.caption
                    val gestureState = owner.gestureState
                    // A new caption gets a full pass: the gesture state is prepared and updated,
                    // the layer effect applied, the paragraph laid out and measured, then drawn.
                    if (!isSameCaption) {
                        owner.caption = text
                        if (hasWordEffect) {
                            // The visibility result is not used on this path.
                            owner.isCaptionVisibleAt(totalPts, text)
                        }
                        gestureState.prepare(
                            text, owner.metadata.getDisplaySize(), style.animationType, style.animationScope
                        )
                        gestureState.update(totalPts, text, false)
                        owner.layerState.applyCaptionEffect(index, text, totalPts, style.dynamicEffect)
                        owner.captionParagraph.layoutCaption(text)
                        owner.captionParagraph.applyCaption(text)
                        owner.captionParagraph.measureSize()
                        videoOverlayRenderer.drawTextOnCanvas(owner.captionParagraph, owner.transform)
                        updated = true
                    } else {
                        val wordEffectVisible = if (hasWordEffect) {
                            owner.isCaptionVisibleAt(totalPts, text)
                        } else {
                            false
                        }
                        // Active when the gesture update reports true; otherwise it falls back to
                        // word-effect visibility.
                        val active = if (gestureState.update(totalPts, text, false)) true else wordEffectVisible
                        // If gesture, word effect or layer changed, re-layout and draw
                        if (owner.layerState.applyCaptionEffect(index, text, totalPts, style.dynamicEffect) || active) {
                            owner.captionParagraph.layoutCaption(text)
                            owner.captionParagraph.applyCaption(text)
                            owner.captionParagraph.measureSize()
                            videoOverlayRenderer.drawTextOnCanvas(owner.captionParagraph, owner.transform)
                            updated = true
                        } else if (drawn) {
                            videoOverlayRenderer.drawTextOnCanvas(owner.captionParagraph, owner.transform)
                        }
                    }
                }
            }
            // The video bitmap is copied into textureIds[0] only on frames where an overlay or the
            // caption changed.
            if (updated) {
                videoOverlayRenderer.videoBitmap?.let {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, videoOverlayRenderer.textureIds[0])
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, videoOverlayRenderer.videoBitmap)
                    GlUtil.checkGlError()
                }
            }
            pagPlayer?.let {
                // Converts to pts units by adding the trimmed total times 1000, and compares that
                // against the PAG duration.
                val position = pts * 1.0 + trimmedDuration.element * 1000
                if (position <= it.duration()) {
                    it.progress = position / it.duration()
                    it.flush()
                } else if (!pagSurfaceReleased.element) {
                    it.surface.clearAll()
                    it.release()
                    pagSurfaceReleased.element = true
                }
            }
            // Progress is totalPts over exportDuration; 2500 of 10000 posts 0.25.
            owner.progressState.postValue(Progress(totalPts.toFloat() / exportDuration))
        }
    }

}
