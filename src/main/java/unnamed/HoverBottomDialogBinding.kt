package unnamed

import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding

/** The views of layout_hover_bottom_dialog: the whole-screen root and the Compose content at its bottom. */
class HoverBottomDialogBinding(val rootLayout: FrameLayout, val composeView: ComposeView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootLayout
}
