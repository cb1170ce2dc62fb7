/*
 * Displays an image clip as a transformable view; `updateImageClipViews` loads the bitmap into
 * `imageView`, and scaling is bounded between 0.25 and 5.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.rennovel.vlogger.android.clip.entity.project.ImageClip

import unnamed.ClipViewBinding

class ImageClipView(context: Context) : TransformView<ImageClip>(context, null) {

    override var binding: ClipViewBinding = ClipViewBinding.inflate(LayoutInflater.from(context), this)

    val imageView = ImageView(context)

    override var maxScale = 5f

    override var minScale = 0.25f

    init {
        binding.container.addView(imageView)
    }
}
