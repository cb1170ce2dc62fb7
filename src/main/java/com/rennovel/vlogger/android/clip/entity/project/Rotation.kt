package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

/**
 * A rotation about the z axis in degrees, stored under the JSON key "z"; callers read it as angle.
 */
@JsonClass(generateAdapter = true)
data class Rotation(
    var z: Float,
) {
    val angle: Float get() = z
}
