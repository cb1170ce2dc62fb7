/*
 * Reacts to the result of a virtual background download. Loading results are ignored. An error is
 * logged with the asset id, and the asset is taken off the view model's downloading assets. A
 * success applies the file as the background only if the asset is still the selected one, and the
 * asset is then taken off the downloading assets too.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.WebApiResult
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.vlogger.android.clip.element.VirtualBackground
import java.io.File

class DownloadBackgroundAction(
    private val asset: VirtualBackgroundAsset,
    private val viewModel: BackgroundViewModel,
    private val assetId: String
) : suspend (WebApiResult<*>) -> Unit {
    override suspend fun invoke(result: WebApiResult<*>) {
        when (result) {
            is WebApiLoading -> Unit
            is WebApiError -> {
                Logger.warn(
                    Log.Tag.Player,
                    "Download virtual background error: $result for $assetId"
                )

                viewModel.removeDownloadingAsset(asset)
            }
            is WebApiSuccess<*> -> {
                viewModel.run {
                    // Assumes the success payload is a File; any other type makes the cast throw.
                    val file = result.data as File
                    Logger.debug(
                        Log.Tag.Player,
                        "Downloaded virtual background at %s",
                        file.absolutePath
                    )

                    // If another asset was selected while this one downloaded, the file is not
                    // applied; the match is on asset name.
                    if (asset.name == selectedAssetIdMutable.value) {
                        val id = asset.name
                        // Assets without a type are treated as images.
                        val actualType = asset.type ?: VirtualBackgroundAsset.Type.IMAGE

                        applyBackground(
                            id, VirtualBackground(
                                copyToAppAssets(file, id),
                                actualType
                            )
                        )
                    }

                    removeDownloadingAsset(asset)
                }
            }
        }
    }
}
