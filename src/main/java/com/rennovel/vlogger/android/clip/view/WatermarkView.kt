/*
 * Shows the watermark layout inside the clip view's container as a fixed overlay: construction
 * inflates the layout, checks that its image view exists and then locks the view, with touch and
 * transform controls turned off.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.rennovel.blink.android.R
import unnamed.ClipViewBinding
import unnamed.ImageLayoutBinding
import unnamed.ViewFinder
import unnamed.WatermarkClip

class WatermarkView @JvmOverloads constructor(
    context: Context,
) : TransformView<WatermarkClip>(context, null) {

    /**
     * Initialized before the init block runs, so binding.container is ready there.
     */
    override var binding: ClipViewBinding = ClipViewBinding.inflate(LayoutInflater.from(context), this)

    override var touchEnable = false
    override var showTransformControlButton = false

    init {
        // Inflate the watermark layout into the container and bind its image view
        val inflater = LayoutInflater.from(context)
        val container: ViewGroup = binding.container
        val root = inflater.inflate(R.layout.layout_watermark, container, false)
        container.addView(root)
        // Fails at construction, naming the resource, if the layout lacks this image view.
        val imageView = ViewFinder.findChildViewById(R.id.imageView_watermark, root) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.imageView_watermark)
            )
        ImageLayoutBinding(1, imageView, root as LinearLayout)
        setLocked(true)
    }
}
