/*
 * Shows a VideoClip element: it inflates the transform layout into itself and adds a TextureView
 * to the binding's container when it is constructed.
 */
package com.rennovel.clip.view

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import com.rennovel.clip.entity.project.VideoClip
import unnamed.TransformViewBinding

class VideoClipView(context: Context) : TransformView<VideoClip>(context, null) {
  
  private var textureView: TextureView? = null
  
  override var binding: TransformViewBinding =
    TransformViewBinding.inflate(LayoutInflater.from(context), this)
  
  /**
   * Runs after the binding initialiser above it, so binding.container already exists here.
   */
  init {
    val texture = TextureView(context)
    
    binding.container.addView(texture)
    textureView = texture
  }
}
