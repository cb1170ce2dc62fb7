/*
 * Displays a GIF clip as a transformable view: a plain ImageView sits in the inflated clip
 * container, with scaling bounded between 0.25 and 5.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.rennovel.vlogger.android.clip.entity.project.GifClip

import unnamed.ClipViewBinding

class GifClipView(context: Context) : TransformView<GifClip>(context, null) {
    override var binding: ClipViewBinding = ClipViewBinding.inflate(LayoutInflater.from(context), this)

    val imageView = ImageView(context)

    override var maxScale = 5f

    override var minScale = 0.25f

    init {
        binding.container.addView(imageView)
    }
}
