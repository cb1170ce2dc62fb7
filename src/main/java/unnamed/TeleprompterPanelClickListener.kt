/*
 * Single click handler shared by the hover panel's buttons; actionIndex, fixed at construction,
 * picks the behaviour. Each branch drives the panel's lifecycle status, window state and
 * menu-action callback in its own order, then returns.
 */
package unnamed

import android.view.View
import com.rennovel.base.bi.ButtonClick

class TeleprompterPanelClickListener(
    val panel: HoverTeleprompterWindow,
    val actionIndex: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Indices 0 to 6 map to restart, close, settings, start, collapse, switch and VIP; any
        // other index re-applies the content with the first flag set to true.
        when (actionIndex) {
            0 -> {
                val isIdle = panel.windowState is IdleState
                panel.onStatusChanged(LifecycleEventType.ON_STOP)
                panel.windowState.applyContent(panel.content, false, false)
                // The teleprompter is read before the index is reset to -1 and the view is
                // scrolled to the top, then run again from the beginning.
                val teleprompter = panel.teleprompter
                panel.setCurrentIndex(-1)
                panel.scrollToY(0)
                panel.runTeleprompter(teleprompter)
                panel.onButtonClick(TeleprompterMenuAction.Restart)
                return
            }

            1 -> {
                panel.onStatusChanged(LifecycleEventType.ON_STOP)
                panel.dismiss()
                return
            }

            2 -> {
                panel.onButtonClick(TeleprompterMenuAction.Setting)
                return
            }

            // The start button sends an analytics event before resetting input on the window
            // state.
            3 -> {
                IntelligenceAnalytics.postEvent(ButtonClick("/native/teleprompterhov/start"), ButtonClick::class.java)
                panel.windowState.resetInput(false)
                return
            }

            4 -> {
                panel.windowState.onFinished(false)
                panel.onButtonClick(TeleprompterMenuAction.Collapse)
                // Collapsing hides the whole bound root view and clears isExpanded after notifying
                // the menu action.
                panel.binding.root.visibility = View.GONE
                panel.isExpanded = false
                return
            }

            5 -> {
                panel.onButtonClick(TeleprompterMenuAction.Switch)
                return
            }

            6 -> {
                panel.onButtonClick(TeleprompterMenuAction.VIP)
                return
            }

            else -> {
                panel.windowState.applyContent(panel.content, true, false)
                return
            }
        }
    }
}
