package unnamed

import com.google.android.play.core.assetpacks.AssetPackManager
import com.rennovel.foundation.network.WebApiResult
import java.io.File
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
    val location = manager.getPackLocation(packName) ?: throw IllegalStateException("$packName is not installed")
    emit(WebApiSuccess(File(location.assetsPath())))
}
