/*
 * Holds the floating teleprompter window's views, each passed in by whoever builds the binding, so
 * the window code reaches them as fields and never looks them up by id. The root is private and is
 * reached only through getRoot.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** The views of dialog_hover_teleprompter that the floating teleprompter window uses. */
class HoverTeleprompterBinding(
    private val rootView: FrameLayout,
    val clActions: ConstraintLayout,
    val flCount: FrameLayout,
    val frameCount: ConstraintLayout,
    val imageButtonClose: MaterialButton,
    val imageButtonHide: MaterialButton,
    val imageButtonResize: MaterialButton,
    val imageButtonSetting: MaterialButton,
    val layoutContent: ConstraintLayout,
    val llActionRestart: LinearLayout,
    val llActionStart: LinearLayout,
    val llActionSwitch: LinearLayout,
    val llActionVip: LinearLayout,
    val llActions: LinearLayout,
    val scrollLayout: NestedScrollView,
    val tvStatus: TextView,
    val tvContent: TextView,
    val tvCount: TextView,
) : ViewBinding {
    /**
     * Returning FrameLayout rather than View gives callers the root's own type, with no cast
     * needed.
     */
    override fun getRoot(): FrameLayout = rootView
}
