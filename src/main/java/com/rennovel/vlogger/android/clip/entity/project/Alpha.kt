package com.rennovel.vlogger.android.clip.entity.project

import unnamed.iq5

/**
 * Neither property has a default, so both must appear in JSON.
 */
@iq5(generateAdapter = true)
data class Alpha(val value: Float, val curve: AnimationCurve)
