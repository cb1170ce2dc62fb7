/*
 * Immutable record of one asset's id, file path and a list of reference strings, serialized by
 * Moshi under snake_case keys.
 */
package com.rennovel.vlogger.android.clip

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShotAssetInfo(
    @Json(name = "asset_id")
    val assetId: String,
    @Json(name = "asset_path")
    val assetPath: String,
    @Json(name = "reference_list")
    val referenceList: MutableList<String> = ArrayList()
)
