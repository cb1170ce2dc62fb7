package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import unnamed.dq5
import unnamed.iq5

/**
 * The JSON name is "filename", not "fileName"; the adapter uses the same spelling.
 */
@iq5(generateAdapter = true)
@Keep
data class UpdateLocalFileNameRequest(
    @field:dq5(name = "platform")
    val platform: String,
    @field:dq5(name = "filename")
    val fileName: String,
)
