/*
 * Shows a PAG-animated text clip inside a transformable view. The view is sized to the PAG
 * composition and scaled by the ratio of the clip's canvas to that composition. setClip must come
 * first: it stores the clip as element, swaps in a fresh PAGImageView and resizes. Until then, the
 * text, template, seek and play calls return early or do nothing, because element or pagView is
 * null. Text and template changes write to the clip, re-run applyTextStyle, then flush the view so
 * it redraws.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.graphics.Rect
import android.util.Size
import android.view.LayoutInflater
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.TitleClip
import org.libpag.PAGImageView
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import unnamed.ClipViewBinding
import unnamed.applyTextStyle

class PagStyledTextClipView(context: Context) : TransformView<PagStyledTextClip>(context, null) {
    private var pagView: PAGImageView? = null

    override var binding: ClipViewBinding = ClipViewBinding.inflate(LayoutInflater.from(context), this)
    override val displayViewRect: Rect
        get() = Rect(0, 0, element?.canvasWidth ?: 0, element?.canvasHeight ?: 0)
    override val controllerViewRect: Rect
        get() = Rect(0, 0, element?.canvasWidth ?: 0, element?.canvasHeight ?: 0)
    override var maxScale: Float = 5F
    override var minScale: Float = 0.25F

    // Ratio of the clip's canvas size to the PAG composition size
    private val pagScaleX: Float
        get() = element?.let { pagClip ->
                pagClip.canvasWidth.toFloat() / pagClip.pagFile.width()
            } ?: 1F
    private val pagScaleY: Float
        get() = element?.let { pagClip ->
            pagClip.canvasHeight.toFloat() / pagClip.pagFile.height()
        } ?: 1F

    override fun setScale(factorX: Float, factorY: Float) {
        // Folds the canvas-to-composition ratio into the user scale. For example, a 1080-wide
        // canvas over a 540-wide composition gives pagScaleX 2, so factorX 1.5 yields scaleX 3.
        scaleX = factorX * pagScaleX
        scaleY = factorY * pagScaleY
    }

    override fun applyTransformToView() {
        super.applyTransformToView()
        // Overwrites the scale set by the superclass so the composition ratio stays applied after
        // every transform update.
        scaleX = transform.scale.x * pagScaleX
        scaleY = transform.scale.y * pagScaleY
    }

    override val viewRectWidth: Int
        get() = element?.pagFile?.width() ?: 0

    override val viewRectHeight: Int
        get() = element?.pagFile?.height() ?: 0

    fun setClip(pagClip: PagStyledTextClip) {
        element = pagClip
        // Only TitleClip instances get the replace button.
        showReplaceButton = pagClip is TitleClip
        val size = Size(pagClip.pagFile.width(), pagClip.pagFile.height())
        // Drops the previous PAGImageView so repeated setClip calls leave one player in the
        // container.
        pagView?.let {
            binding.container.removeView(it)
        }
        val pagView = PAGImageView(context)
        pagView.setComposition(pagClip.pagFile)
        binding.container.addView(pagView, size.width, size.height)
        this.pagView = pagView

        // Resizes to the composition's pixel size, the same size that viewRectWidth and
        // viewRectHeight report.
        resize(size)
    }

    /** Shows [text] in the clip's editable text layers. */
    fun setTextContent(text: String) {
        val clip = element ?: return
        clip.text = text
        applyTextStyle(context, clip)
        // Without a flush, the edited layers would not redraw until the next frame change.
        pagView?.flush()
    }

    /** Draws the clip's text layers in the PAG text style [template]. */
    fun applyTemplate(template: PagStyleTemplate) {
        val clip = element ?: return
        clip.pagStyle = template
        applyTextStyle(context, clip)
        pagView?.flush()
    }

    fun seekFrame(frame: Int) {
        // Flushing after the frame change makes a paused view show the new frame.
        pagView?.setCurrentFrame(frame)
        pagView?.flush()
    }

    fun setPlaying(playing: Boolean) {
        pagView?.let {
            // Acts only when the requested state differs from the current one, so calls that match
            // it do nothing.
            if (playing != it.isPlaying) {
                if (playing) {
                    it.play()
                } else {
                    it.pause()
                }
            }
        }
    }
}
