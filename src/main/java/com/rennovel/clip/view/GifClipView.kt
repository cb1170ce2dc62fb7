/*
 * A transformable GIF clip element, scalable from 0.25 to 5, that places a plain ImageView in the
 * binding's container.
 */
package com.rennovel.clip.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.rennovel.clip.entity.project.GifClip
import unnamed.TransformViewBinding

class GifClipView(context: Context) : TransformView<GifClip>(context, null) {
    override var maxScale: Float = 5f
    override var minScale: Float = 0.25f
    override var binding: TransformViewBinding = TransformViewBinding.inflate(LayoutInflater.from(context), this)
    private val imageView = ImageView(context)

    init {
        binding.container.addView(imageView)
    }
}
