/*
 * Video element view whose inflated clip layout receives a new TextureView in its container at
 * construction, kept in textureView for the video surface.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import com.rennovel.vlogger.android.clip.entity.project.VideoClip
import unnamed.ClipViewBinding

class VideoClipView(context: Context) : TransformView<VideoClip>(context, null) {
    var textureView: TextureView? = null
    override var binding: ClipViewBinding = ClipViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        val view = TextureView(context)
        binding.container.addView(view)
        textureView = view
    }
}
