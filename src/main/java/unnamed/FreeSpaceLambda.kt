package unnamed

import com.rennovel.vlogger.android.bi.LimitedSpacePopup
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Reports the low-storage popup with what the app's files and its whole data folder take, and the
 * free bytes measured when the popup was decided.
 */
class FreeSpaceLambda(val availableBytes: Long, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val internal = StorageFolders.internalFolder
        val event = LimitedSpacePopup(
            applicationSupportUsedStorage = ShotFileUtils.getDirectorySize(internal),
            sandboxUsedStorage = ShotFileUtils.getDirectorySize(StorageFolders.dataFolder ?: internal),
            availableBytes = availableBytes,
        )
        IntelligenceAnalytics.postEvent(event, LimitedSpacePopup::class.java)
    }
}
