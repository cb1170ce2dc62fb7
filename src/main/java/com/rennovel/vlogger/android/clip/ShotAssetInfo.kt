package com.rennovel.vlogger.android.clip

import com.squareup.moshi.JsonClass

/**
 * An absent reference_list yields a new empty list.
 */
@JsonClass(generateAdapter = true)
data class ShotAssetInfo(
    @unnamed.JsonField(name = "asset_id")
    val assetId: String,
    @unnamed.JsonField(name = "asset_path")
    val assetPath: String,
    @unnamed.JsonField(name = "reference_list")
    val referenceList: MutableList<String> = ArrayList()
)
