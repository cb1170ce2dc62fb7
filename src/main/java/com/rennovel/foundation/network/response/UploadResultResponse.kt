package com.rennovel.foundation.network.response

import unnamed.iq5

/**
 * path is non-null with no default value.
 */
@iq5(generateAdapter = true)
data class UploadResultResponse(val path: String)
