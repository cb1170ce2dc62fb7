package com.rennovel.clip.bi

import com.squareup.moshi.JsonClass
import unnamed.BiEvent

/**
 * Only format is a constructor argument; the adapter sets every other field.
 */
@JsonClass(generateAdapter = true)
class CaptionsExportSuccess(
    val format: String,
) : BiEvent()
