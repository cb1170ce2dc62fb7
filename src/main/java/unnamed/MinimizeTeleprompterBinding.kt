package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding

/** The views of dialog_minimize_teleprompter that the minimized teleprompter uses. */
class MinimizeTeleprompterBinding(
    private val rootView: FrameLayout,
    val frameCloseEnd: FrameLayout,
    val frameCloseStart: FrameLayout,
    val imageCloseEnd: ImageView,
    val imageCloseStart: ImageView,
    val imageviewLogo: ImageView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
