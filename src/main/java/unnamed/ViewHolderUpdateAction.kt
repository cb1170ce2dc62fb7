/*
 * Runs one of two actions on a Compose view holder when invoked with no arguments, selected by
 * kind.
 */
package unnamed

import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewHolderUpdateAction(
    holder: ViewFactoryHolder<*>,
    val kind: Int, // 0 acts on the layout node, any other value reruns the update block
) : Lambda<Unit>(0), Function0<Unit> {
    val holder: AndroidViewHolder = holder

    override fun invoke() {
        runAction()
    }

    fun runAction() {
        when (kind) {
            0 -> {
                holder.layoutNode.x()
            }

            else -> {
                // Runs only when the holder's e flag is set and the holder is attached to a
                // window, passing the holder, AndroidViewHolder.w and the holder's update block.
                if (holder.e && holder.isAttachedToWindow) {
                    AndroidViewHolder.j(holder).a(
                        holder,
                        AndroidViewHolder.w,
                        holder.update,
                    )
                }
            }
        }
    }
}
