/*
 * Pairs a float value with an AnimationCurve; both are required in JSON.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Alpha(val value: Float, val curve: AnimationCurve)
