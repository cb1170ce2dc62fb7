/*
 * Inflates dialog_compose without attaching it to a parent and binds its root frame and the
 * ComposeView inside it.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.rennovel.blink.android.R

/** The views of dialog_compose: a full-window frame holding one ComposeView. */
class DialogComposeBinding(val root: FrameLayout, val composeView: ComposeView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogComposeBinding {
            val root = inflater.inflate(R.layout.dialog_compose, null, false) as FrameLayout
            // requireViewById throws when the layout has no such view.
            return DialogComposeBinding(root, root.requireViewById<ComposeView>(R.id.composeView))
        }
    }
}
