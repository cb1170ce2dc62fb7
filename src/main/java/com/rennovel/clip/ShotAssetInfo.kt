/*
 * Describes one shot asset for Moshi; asset_id and asset_path are required, and a missing
 * reference_list becomes an empty list.
 */
package com.rennovel.clip

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShotAssetInfo(
    @Json(name = "asset_id")
    val assetId: String,
    @Json(name = "asset_path")
    val assetPath: String,
    @Json(name = "reference_list")
    val referenceList: List<String> = arrayListOf()
)
