/*
 * Runs player-screen actions for a VideoPlayerActivity, with kind choosing which one. The override
 * of invoke is the entry point: it sends View arguments to onViewClick and String arguments to the
 * String overload, uses Boolean arguments to flip a toggle or switch fullscreen, and exits the
 * screen for any unlisted kind. The String overload either starts translation or loads a video
 * path, showing a failure dialog when the path is null. onViewClick exits, starts export, or turns
 * the view model's secondary state on or off. Every action works directly on the activity's views,
 * window and view model.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.appbar.AppBarLayout
import com.rennovel.base.bi.ButtonClick
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.activity.VideoPlayerActivity

class VideoPlayerLambda constructor(
    val activity: VideoPlayerActivity,
    val kind: Int
) : (Any?) -> Unit{

    /**
     * Called from invoke with kind 1 or 7. Kind 1 passes the value on to startTranslation, and any
     * other kind treats it as a video path that may be null.
     */
    fun invoke(s: String?) {
        when(kind){
            1->{
                activity.startTranslation(s, null, false)
            }
            else->{
                if (s != null) {
                    Logger.info(Log.Tag.Player, "load video : " + s)
                    activity.videoPath = s
                    activity.applyPlaybackSpeed(1.0f)
                } else {
                    Logger.error(Log.Tag.Player, "videoPlayer load video fail")
                    val dialogBuilder: DialogBuilder = DialogBuilder()
                    dialogBuilder.titleId = R.string.general_tip
                    dialogBuilder.posButtonId = R.string.general_confirm
                    dialogBuilder.negButtonId = R.string.general_cancel
                    dialogBuilder.titleId = R.string.toast_video_load_fail_in_preview
                    // Only the negative button gets a callback, an ExitLambda of kind 2; the
                    // positive button has none set.
                    val exitCallback = ExitLambda(activity, 2)
                    dialogBuilder.negCallback = exitCallback
                    dialogBuilder.build().show(activity.getSupportFragmentManager(), null)
                }

                // Runs on both the success and the failure path. The ratio comes from the view
                // model's metadata, not from the new path, and the cast requires ConstraintLayout
                // params.
                val layoutParams = (this.activity.binding.playerView as TextureView).getLayoutParams() as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = VideoMetadataUtils.aspectRatio(this.activity.viewModel.metadata)
                    .toString()
            }
        }
    }

    /**
     * Reached from invoke with kinds 0, 3, 5 and 6. Kind 0 exits, 3 exports, 5 turns the secondary
     * state on, and any other kind, here 6, turns it off.
     */
    fun onViewClick(v: View) {
        when(kind){
            0->{
                VideoPlayerActivity.Companion.handleExit(activity)
            }
            3->{
                val processClickEvent: ButtonClick =
                    ButtonClick("/video_preview/export")
                IntelligenceAnalytics.postEvent(processClickEvent, ButtonClick::class.java)
                // When a video exists the export preview opens at once; otherwise the project is
                // first saved, with an ExportCallback of kind 0 passed along.
                if (activity.viewModel.hasVideo) {
                    VideoPlayerActivity.Companion.openExportPreview(activity)
                } else {
                    activity.saveFlutterProject(null, ExportCallback(activity, 0))
                }
            }
            5->{
                val mutableState = activity.viewModel.secondaryState
                val flowValue = activity.viewModel.secondaryStateFlow.value
                // A null or false flow value leads to posting true; only a value already true
                // skips the post.
                if (flowValue != true) {
                    mutableState.postValue(true)
                }
            }
            else->{
                val mutableState = activity.viewModel.secondaryState
                val flowValue = activity.viewModel.secondaryStateFlow.value
                // Only a flow value of exactly true is turned off; null or false leave the state
                // unchanged.
                if (flowValue == true) {
                    mutableState.postValue(false)
                }
            }
        }
    }

    override fun invoke(p1: Any?) {
        when(kind){
            0->{
                onViewClick(p1 as View)
            }
            1->{ invoke(p1 as String?)}
            7->{invoke(p1 as String?)}
            2-> {
                // The toggle gets the inverse of the delivered value, so true becomes
                // updateToggle(false).
                val v = p1 as Boolean

                activity.updateToggle(!v)
            }
            4-> {
                val fullscreen = p1 as Boolean

                // True enters fullscreen: it hides the system UI, app bar, compose content and
                // inline controller and shows the fullscreen controller. False reverses each of
                // these steps.
                if (fullscreen) {
                    WindowUtils.hideSystemUi(activity)

                    (activity.binding.playerController as PlayerControlView).hide()
                    (activity.binding.playerFullscreenController as PlayerControlView).show()
                    (activity.binding.appBarLayout as AppBarLayout).visibility = View.GONE
                    (activity.binding.composeContent as ComposeView).visibility = View.GONE
                    val isLandscape: Boolean = VideoMetadataUtils.isLandscape(activity.viewModel.metadata)
                    // Only landscape videos change orientation on entry, and they get the smaller
                    // bottom padding; leaving always sets requestedOrientation to portrait.
                    if (isLandscape) {

                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }

                    (activity.binding.playerFullscreenController as PlayerControlView).setPadding(
                        0,
                        0,
                        0,
                        activity.resources.getDimensionPixelSize(
                            if (isLandscape)   R.dimen.margin_small  else R.dimen.margin_huge
                        )
                    )

                    // Default margins are applied only when the params are ConstraintLayout
                    // params; other params keep their margins and get no relayout.
                    val layoutParams: ViewGroup.LayoutParams = (activity.binding.playerView as TextureView).getLayoutParams()
                    val rect: Rect = ViewLayoutUtils.defaultMargins

                    if (layoutParams is ConstraintLayout.LayoutParams) {

                        layoutParams.leftMargin = rect.left
                        layoutParams.topMargin = rect.top
                        layoutParams.rightMargin = rect.right
                        layoutParams.bottomMargin = rect.bottom
                        (activity.binding.playerView as TextureView).requestLayout()
                    }
                } else {
                    // System bars come back through the insets controller on API 30 and above,
                    // with nothing done if the window has none; older versions set flags on the
                    // decor view.
                    val beforeApi30 = Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                    if (!beforeApi30) {

                        val insetsController: WindowInsetsController? =
                            activity.getWindow().getInsetsController()
                        if (insetsController != null) {

                            WindowInsetsApi30Helper.enableDecorFitsSystemWindows(activity.getWindow())
                            insetsController.show(WindowInsets.Type.navigationBars())
                            insetsController.show(WindowInsets.Type.systemBars())
                        }
                    } else {

                        activity.getWindow().getDecorView().setSystemUiVisibility(1536)
                    }

                    (activity.binding.playerController as PlayerControlView).show()
                    (activity.binding.playerFullscreenController as PlayerControlView).hide()
                    (activity.binding.appBarLayout as AppBarLayout).visibility = View.VISIBLE
                    (activity.binding.composeContent as ComposeView).visibility = View.VISIBLE
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    // Replaces the default margins set on entry, with the medium margin in the
                    // first and third places and zero in the other two.
                    ViewLayoutUtils.setMargins(
                        activity.binding.playerView as TextureView,
                        activity.resources.getDimensionPixelSize(
                            R.dimen.margin_medium
                        ),
                        0,
                        activity.resources.getDimensionPixelSize(
                            R.dimen.margin_medium
                        ),
                        0
                    )
                }
            }
            // Kinds 3, 5 and 6 share onViewClick with kind 0, and each cast throws if the argument
            // is not a View.
            3->{  onViewClick(p1 as View)}
            5->{  onViewClick(p1 as View)}
            6->{  onViewClick(p1 as View)}
            else->{
                // Any unlisted kind exits, the same result as kind 0 but without needing a View
                // argument.
                VideoPlayerActivity.Companion.handleExit(activity)
            }
        }
        return Unit
    }
}
