/*
 * Holds the JSON-mapped shapes for remote model assets: a bundle of three language entries, each
 * with a base URL and three asset lists.
 */
package com.rennovel.vlogger.android.data

import com.squareup.moshi.JsonClass

class AIModelDatasource {
    /**
     * Defaults let a JSON object omit any of these keys.
     */
    @JsonClass(generateAdapter = true)
    data class RemoteAsset(
        val assetPath: String = "",
        val assetSha: String = "",
        val size: Long? = null,
    )

    @JsonClass(generateAdapter = true)
    data class RemoteAssetsResponse(
        val baseUrl: String,
        val asrModels: List<RemoteAsset> = emptyList(),
        val asrScores: List<RemoteAsset> = emptyList(),
        val asrIpas: List<RemoteAsset> = emptyList(),
    )

    @JsonClass(generateAdapter = true)
    data class RemoteAssetsBundle(
        val englishModel: RemoteAssetsResponse,
        val spanishModel: RemoteAssetsResponse,
        val portugueseModel: RemoteAssetsResponse,
    )
}
