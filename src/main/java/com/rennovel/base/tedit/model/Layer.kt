/*
 * Names the stacking layers; an Element starts on None.
 */
package com.rennovel.base.tedit.model

import androidx.annotation.Keep

@Keep
enum class Layer { None, Background, Video, BottomOverlay, ArtisticText, ClipArt, Subtitle, TopOverlay, CanvasBackground, Title }
