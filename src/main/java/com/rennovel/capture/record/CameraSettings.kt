/*
 * Moshi-serialized camera settings holding one aspect ratio under the JSON key aspect_ratio,
 * defaulting to AspectRatio9to16.
 */
package com.rennovel.capture.record

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.rennovel.base.tedit.model.AspectRatio

@JsonClass(generateAdapter = true)
data class CameraSettings(
    @set:Json(name = "aspect_ratio")
    @get:Json(name = "aspect_ratio")
    var aspectRatio: AspectRatio = AspectRatio.AspectRatio9to16,
)
