/*
 * After an export, counts it, builds share parameters and opens the share route. The coroutine
 * body acts only when saveState holds an ExportedVideoFinished, and any other value, including
 * null, does nothing. On success it increments the stored export count, clears a notification and
 * runs onFinished, then navigates with the parameter map.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.State
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.CoroutineScope
import com.rennovel.base.util.Constant.Key
import com.rennovel.vlogger.android.FlutterRouterPath
import com.rennovel.vlogger.android.clip.entity.project.TitleClip

class ShareFinishedLambda(
    @JvmField val viewModel: ShotExporter,
    @JvmField val activity: AppCompatActivity,
    @JvmField val onFinished: () -> Unit,
    @JvmField val saveState: State<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(p1: CoroutineScope) {
        val state = saveState.value
        if (state is ExportedVideoFinished) {
            val stateFinished: ExportedVideoFinished = state
            val key: Key = Key.VIDEO_EXPORT_COUNT
            // The stored count defaults to 0, so the first export stores 1, and a stored 4 becomes
            // 5.
            val currentVideoCount: kotlin.Int = (MmkvStorage.getStored(key, 0) as Number).toInt()
            MmkvStorage.putStored(key, currentVideoCount.plus(other = 1))
            val video: kotlin.Pair<String, String> = "videoThumbnailKey" to viewModel.getCacheFilePath().plus(other = "/thumbnail.jpg")
            val videoTitle: TitleClip? = viewModel.processedClips?.titleClips?.firstOrNull()
            val title: kotlin.Pair<String, String?> = "videoTitleKey" to videoTitle?.text
            val uri: kotlin.Pair<String, String?> = "videoUriKey" to stateFinished.exportedVideoUri?.toString()
            // The title and uri values are null when there is no title clip or no exported uri.
            // The thumbnail value is the cache path plus /thumbnail.jpg.
            val params: HashMap<String, String?> = hashMapOf(video, title, uri)
            val notificationHelper: NotificationHelper = NotificationHelper(activity)
            // Cancels the notification with no tag and id 101 before onFinished runs and
            // navigation begins.
            notificationHelper.manager.cancel(null, 101)
            onFinished.invoke()
            val router: com.rennovel.vlogger.android.FlutterRouterPath? = FlutterRouterPath.SOCIALSHARE

            if (router == null) {
                FlutterNavigator.openRoute(null as kotlin.String?, null)
            } else {
                val routerCore: ARouter = ARouter.getInstance()
                routerCore.build("/flutter" + router.getPath())
                    .withBoolean("POP_ALL_NATIVE_PAGE_KEY", true)
                    .withSerializable("NEXT_FLUTTER_ROUTE_OPTION_KEY", params)
                    .navigation()
            }
        }
    }
}
