/*
 * Carries one required path string, mapped to JSON by a Moshi-generated adapter.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadResultResponse(val path: String)
