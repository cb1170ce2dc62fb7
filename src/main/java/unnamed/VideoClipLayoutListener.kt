/*
 * Reacts to layout changes of a view in the clip activity, with kind choosing one of two jobs.
 * Kind 0 works out whether the soft keyboard is shown and updates the activity's flag only when it
 * changes. Any other kind scales the transform controls and their controller by the view's size
 * over the video's display size, then sets the activity's UI scale from the view's shorter side.
 */
package unnamed

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.WindowInsets
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.VideoClipActivity
import kotlin.math.min

class VideoClipLayoutListener(
    @JvmField val activity: VideoClipActivity,
    @JvmField val kind: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (kind) {
            0 -> {
                val visibleFrame = Rect()
                v.getWindowVisibleDisplayFrame(visibleFrame)

                val screenHeight = v.rootView.height
                // Height hidden below the visible frame; for example a 2000 root with visible
                // bottom 1600 gives 400, above the 300 threshold that 15% sets.
                val keypadHeight = screenHeight - visibleFrame.bottom

                // On API 30 and later, missing root insets make the listener return without
                // changing the flag.
                val keyboardVisible = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // SDK 30부터 WindowInsets를 사용 가능하다
                    v.rootWindowInsets
                        ?.isVisible(WindowInsets.Type.ime()) ?: return
                } else {
                    // 화면에서 보이지 않는 부분이 화면 사이즈의 15%보다 큰 경우
                    keypadHeight > screenHeight * 0.15
                }
                // Comparing first avoids repeated writes and log lines on layout passes that leave
                // visibility unchanged.
                if (activity.keyboardVisible != keyboardVisible) {
                    activity.keyboardVisible = keyboardVisible
                    AppLog.debug(Log.Tag.App, "keyboardVisibility : $keyboardVisible")
                }
            }
            else -> {
                val width = v.width
                val height = v.height
                val metadata = activity.projectViewModel().metadata
                // Scaling is skipped while the metadata has no positive width and height.
                if (metadata.width > 0 && metadata.height > 0) {
                    val videoSize = metadata.getDisplaySize()
                    // For example a 540 px wide view over a 1080 wide video gives scaleX 0.5.
                    val scaleX = width * 1.0f / videoSize.width
                    val scaleY = height * 1.0f / videoSize.height

                    AppLog.info(VideoClipActivity.TAG, "ui width : $width, video width : ${videoSize.width}")
                    AppLog.info(VideoClipActivity.TAG, "ui height : $height, video height : ${videoSize.height}")

                    val controlView = activity.binding.elementTransformControlView
                    val controls = controlView.binding
                    controls.layoutElement.scaleX = scaleX
                    controls.layoutElement.scaleY = scaleY
                    // Every clip view list is walked; no per-view scaling is applied here
                    for (clipView in controlView.styledTextClipViews) {
                    }
                    for (clipView in controlView.imageClipViews) {
                    }
                    for (clipView in controlView.videoClipViews) {
                    }
                    for (clipView in controlView.gifClipViews) {
                    }
                    for (clipView in controlView.pagStyledTextClipViews) {
                    }
                    val controller = controls.layoutElementController
                    controller.canvasScaleX = scaleX
                    controller.canvasScaleY = scaleY
                    // Runs after canvasScaleX and canvasScaleY are set, so the refresh uses the new scale.
                    controller.updateLayout(controller.transform)
                }
                // Runs even when scaling was skipped; for example a 720 px shorter side at 2 px
                // per dp divides by 720 and gives 1.0.
                val minVideoUIScaleRatio = min(v.width, v.height).toFloat() / DisplayUtils.dpToPx(activity, 360f)
                activity.uiScale.value = minVideoUIScaleRatio
            }
        }
    }
}
