package com.rennovel.vlogger.android.entity.project

import com.rennovel.vlogger.android.clip.element.VirtualBackground
import com.squareup.moshi.JsonClass

/**
 * Store all the clips, grouped by type.
 */
@JsonClass(generateAdapter = true)
data class Clips (
    val audioClips: MutableList<AudioClip> = mutableListOf(),
    val videoClips: MutableList<VideoClip> = mutableListOf(),
    val imageClips: MutableList<ImageClip> = mutableListOf(),
    val artisticTextClips: MutableList<TextClip> = mutableListOf(),
    val gifClips: MutableList<GifClip> = mutableListOf(),
    val backgroundClips: MutableList<VirtualBackground> = mutableListOf(),
    val titleClips: MutableList<TitleClip> = mutableListOf(),
)
