/*
 * A watermark overlay built on TransformView. It inflates the transform binding into itself, adds
 * the watermark layout to that binding's container and binds its image view. It then marks itself
 * active, with touch handling and transform control buttons turned off.
 */
package com.rennovel.clip.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.rennovel.blink.android.R
import unnamed.TransformViewBinding
import unnamed.Utils
import unnamed.WatermarkBinding
import unnamed.WatermarkClip

class WatermarkView(context: Context) :
    TransformView<WatermarkClip>(context, null) {

    override var binding: TransformViewBinding =
        TransformViewBinding.inflate(LayoutInflater.from(context), this)

    override var touchEnable: Boolean = false
    override var showTransformControlButton: Boolean = false

    init {
        val inflater = LayoutInflater.from(context)
        val container = binding.container
        val view = inflater.inflate(R.layout.layout_watermark, container, false)
        container.addView(view)
        // Fails fast with the resource name when the inflated layout has no watermark image view,
        // instead of continuing with a null view.
        val imageView = Utils.findChildViewById(R.id.imageView_watermark, view) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.imageView_watermark)
            )
        // Binds the inflated watermark layout to its image view
        WatermarkBinding(1, imageView, view as LinearLayout)
        setActive(true)
    }
}
