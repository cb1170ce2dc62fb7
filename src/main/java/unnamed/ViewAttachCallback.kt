/*
 * Runs one of two actions when invoked. Kind 0 attaches the holder to an AndroidComposeView and
 * makes sure the holder contains its own view; every other kind binds the holder to its layout
 * node through LayoutUtils.
 */
package unnamed

import android.view.View
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.AndroidViewHolder
import java.util.WeakHashMap

public class ViewAttachCallback(
    public val holder: AndroidViewHolder,
    public val layoutNode: LayoutNode,
    public val kind: Int
) : Function1<Any?, Unit> {
    public override fun invoke(v: Any?) {
        when(kind){
            0 -> {
                val composeView = v as? AndroidComposeView
                if (composeView != null) {
                    // The holder and the layout node go into both lookup maps of the views
                    // handler, so each can be found from the other.
                    composeView.androidViewsHandler.holderToLayoutNode[holder] = layoutNode
                    composeView.androidViewsHandler.addView(holder)
                    composeView.androidViewsHandler.layoutNodeToHolder[layoutNode] = holder

                    val viewMap: WeakHashMap<*, *> = prb.a
                    holder.importantForAccessibility =
                        View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    prb.l(holder, AttachListener(composeView, layoutNode, composeView))
                }

                // Skips re-adding when the view is already a child of the holder, since addView
                // throws for a view that already has a parent.
                if (holder.view.parent === holder) {
                    return
                }
                holder.addView(holder.view)
            }
            1 -> {
                LayoutUtils.bind(holder, layoutNode)
            }
            else -> {
                LayoutUtils.bind(holder, layoutNode)
            }
        }
    }
}
