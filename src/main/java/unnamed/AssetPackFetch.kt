package unnamed

import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.rennovel.foundation.network.WebApiResult
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

/**
 * Fetches an asset pack from the store: ProgressResult(0), then WebApiSuccess with the folder the
 * store installed the pack's assets in. A failed fetch throws its AssetPackException.
 */
fun AssetPackFetch(manager: AssetPackManager, packName: String): Flow<WebApiResult<*>> = flow {
    emit(ProgressResult(0))
    manager.fetch(listOf(packName)).await()
    // The fetch completes once the store accepts it: wait while the pack is still pending, downloading or transferring.
    while (manager.getPackStates(listOf(packName)).await().packStates()[packName]?.status() in AssetPackStatus.PENDING..AssetPackStatus.TRANSFERRING) delay(500)
    val location = manager.getPackLocation(packName) ?: throw IllegalStateException("$packName is not installed")
    emit(WebApiSuccess(File(location.assetsPath())))
}
