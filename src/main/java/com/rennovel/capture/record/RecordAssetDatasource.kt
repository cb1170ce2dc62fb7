/*
 * Nests the face-beauty license record for Moshi; when is_offline_mode is absent, the flag falls
 * back to false.
 */
package com.rennovel.capture.record

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class RecordAssetDatasource {

    @JsonClass(generateAdapter = true)
    data class FaceBeautyLicense(
        val filename: String,
        val content: String,
        @Json(name = "is_offline_mode")
        val isOfflineMode: Boolean = false
    )
}
