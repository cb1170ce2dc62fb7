package unnamed

import android.view.TextureView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton

/** The views of activity_video_player that the video preview screen uses. */
class ActivityVideoPlayerBinding(
    val root: ConstraintLayout,
    val appBarBackButton: MaterialButton,
    val appBarCustomContent: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val appBarTitle: TextView,
    val buttonExportVideo: MaterialButton,
    val composeContent: ComposeView,
    val playerController: PlayerControlView,
    val playerFullscreenController: PlayerControlView,
    val playerView: TextureView,
)
