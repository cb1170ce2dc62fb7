/*
 * Composable function object whose variant picks the screen: 0 collects the player controller's
 * zoom flow, starting from 1.0f, and any other value collects the trim view model's uiState.
 * Either state is handed to ClipContentLambda, together with the activity and variant, inside
 * AppTheme.render. invoke just calls render.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.rennovel.vlogger.android.clip.VideoClipActivity

class ClipScreenLambda(
    val activity: VideoClipActivity,
    val variant: Int,
) : @Composable () -> Unit {
    @Composable
    fun render() {
        when (variant) {
            0 -> {
                VideoClipActivity.TAG
                val zoom =
                    activity.getClipViewModel().playerController.zoomFlow().collectAsState(1.0f)
                AppTheme.render(
                    true,
                        ClipContentLambda(activity, zoom, 0),
                )
            }
            else -> {
                VideoClipActivity.TAG
                val uiState =
                    activity.getTrimViewModel().uiState.collectAsState()
                AppTheme.render(
                    true,
                        ClipContentLambda(activity, uiState, 1),
                )
            }
        }
    }

    @Composable
    override fun invoke() {
        render()
    }
}
