/*
 * Prepares the ASR and segmentation model assets at startup, after DebugUtilInitializer. It points
 * AsrModelDownloader at an assets folder under filesDir and loads the remote asset bundle from a
 * bundled JSON file. In debug mode it rebuilds the English, Spanish and Portuguese entries with a
 * development base URL but keeps their model, score and IPA lists. It then copies each file listed
 * in the segment_android asset folder into the downloader's segment folder.
 */
package com.rennovel.vlogger.android.initializer

import android.content.Context
import com.rennovel.foundation.util.DebugUtilInitializer
import com.rennovel.vlogger.android.data.AIModelDatasource
import java.io.File
import unnamed.AsrModelDownloader
import unnamed.AssetUtils
import unnamed.GlobalSettingsHelper
import androidx.startup.Initializer
import unnamed.JsonUtils

class AIModelInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        val filesDir = context.filesDir
        AsrModelDownloader.assetRoot = File(filesDir, "assets")
        val bundleJson = AssetUtils.readAssetText(context.assets, "remote_assets_global.json")
        // If the asset is missing or parsing returns null, the non-null assertions throw and stop
        // startup.
        AsrModelDownloader.remoteAssetsBundle =
            JsonUtils.fromJson(AIModelDatasource.RemoteAssetsBundle::class.java, bundleJson!!)!!
        // Debug builds load the models from the development host
        if (GlobalSettingsHelper.debugEnabled) {
            val baseUrl = "https://assets-dev.example/assets/"
            val bundle = AsrModelDownloader.remoteAssetsBundle
            val englishAssets = AIModelDatasource.RemoteAssetsResponse(
                baseUrl,
                bundle.englishModel.asrModels,
                bundle.englishModel.asrScores,
                bundle.englishModel.asrIpas
            )
            val spanishAssets = AIModelDatasource.RemoteAssetsResponse(
                baseUrl,
                bundle.spanishModel.asrModels,
                bundle.spanishModel.asrScores,
                bundle.spanishModel.asrIpas
            )
            val portugueseAssets = AIModelDatasource.RemoteAssetsResponse(
                baseUrl,
                bundle.portugueseModel.asrModels,
                bundle.portugueseModel.asrScores,
                bundle.portugueseModel.asrIpas
            )
            // The rebuilt bundle replaces the parsed one, so later downloads use the development
            // URL for all three languages.
            AsrModelDownloader.remoteAssetsBundle =
                AIModelDatasource.RemoteAssetsBundle(englishAssets, spanishAssets, portugueseAssets)
        }

        // Create segmentation model folder and copy assets
        val segMapDir = AsrModelDownloader.segmentFolder
        // The folder is created before copying so that each target path has a parent. If
        // assets.list returns null, nothing is copied.
        segMapDir.mkdirs()
        context.assets.list("segment_android")?.forEach {
            val assetPath = File(AsrModelDownloader.segmentFolder, it)
            AssetUtils.copyAsset(
                context.assets,
                "segment_android/$it",
                assetPath
            )
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(DebugUtilInitializer::class.java)
    }
}
