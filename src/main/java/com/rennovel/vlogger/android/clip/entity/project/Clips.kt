/*
 * Groups seven mutable lists of clips by kind, each defaulting to a new empty list, for a
 * generated Moshi adapter.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.rennovel.vlogger.android.clip.element.VirtualBackground
import com.squareup.moshi.JsonClass
import unnamed.BaseClip

/**
 * A default applies only when the key is absent from the JSON.
 */
@JsonClass(generateAdapter = true)
data class Clips(
    val audioClips: MutableList<AudioClip> = mutableListOf(),
    val videoClips: MutableList<VideoClip> = mutableListOf(),
    val imageClips: MutableList<ImageClip> = mutableListOf(),
    val artisticTextClips: MutableList<BaseClip> = mutableListOf(),
    val gifClips: MutableList<GifClip> = mutableListOf(),
    val backgroundClips: MutableList<VirtualBackground> = mutableListOf(),
    val titleClips: MutableList<TitleClip> = mutableListOf()
)
