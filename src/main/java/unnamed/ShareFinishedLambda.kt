package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.rennovel.base.util.Constant.Key
import com.rennovel.vlogger.android.FlutterRouterPath
import com.rennovel.vlogger.android.clip.entity.project.TitleClip

class ShareFinishedLambda(
    @JvmField val viewModel: ShotVideoViewModel2,
    @JvmField val activity: AppCompatActivity,
    @JvmField val onFinished: () -> Unit,
    @JvmField val saveState: AssetStateHolder,
) : suspend (VideoStore) -> Unit {
    override suspend operator fun invoke(p1: VideoStore) {
        val state = saveState.value
        // Only a finished export bumps the counter, cancels notification 101 and opens sharing.
        // Any other state does nothing.
        if (state is ExportedVideoFinished) {
            val result = saveState.value
            val stateFinished: ExportedVideoFinished = result as ExportedVideoFinished
            val prefs: List<*> = ExportPrefsKeys.keys
            val numOfShotVideo = MMKVStorage
            val key: Key = Key.VIDEO_EXPORT_COUNT
            // The count reads as 0 when unset, so the first finished export stores 1.
            val currentVideoCount: kotlin.Int = (numOfShotVideo.getStored(key, 0) as Number).toInt()
            numOfShotVideo.putStored(key, currentVideoCount.plus(other = 1))
            val video: kotlin.Pair<String, String> = "videoThumbnailKey" to viewModel.cacheFilePath().plus(other = "/thumbnail.jpg")
            val videoTitle: TitleClip? = viewModel.clips?.titleClips?.firstOrNull()
            val title: kotlin.Pair<String, String?> = "videoTitleKey" to videoTitle?.text
            val uri: kotlin.Pair<String, String?> = "videoUriKey" to stateFinished.exportedVideoUri?.toString()
            // Title and URI values may be null when there is no title clip or exported URI.
            val params: HashMap<String, String?> = hashMapOf(video, title, uri)
            val notificationHelper: NotificationHelper = NotificationHelper(activity)
            notificationHelper.notificationManager.cancel(null, 101)
            // onFinished runs before any navigation starts.
            onFinished.invoke()
            val router: com.rennovel.vlogger.android.FlutterRouterPath? = FlutterRouterPath.SOCIALSHARE

            // When SOCIALSHARE is null, FlutterNavigator is called with a null route and null
            // arguments.
            if (router == null) {
                FlutterNavigator.openRoute(null as kotlin.String?, null)
            } else {
                val routerCore: RouterCore = RouterCore.getInstance()
                // Pops every native page and hands the params map to the next Flutter route.
                routerCore.buildPostcard(router.path)
                    .withBoolean("POP_ALL_NATIVE_PAGE_KEY", true)
                    .withSerializable("NEXT_FLUTTER_ROUTE_OPTION_KEY", params)
                    .navigation()
            }
        }
    }
}
