/*
 * Runs one of a view-factory holder's callbacks on its view holder.x, chosen by index: 0 saves the
 * view hierarchy state into a new SparseArray and returns it, 1 calls releaseBlock and then
 * ViewFactoryHolder.l, 2 calls resetBlock, and any other value calls updateBlock. Every case but 0
 * returns Unit.
 */
package unnamed

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.compose.ui.viewinterop.ViewFactoryHolder

class ViewHolderAction(holder: ViewFactoryHolder<View>, index: Int) : () -> Any {

    val index: Int
    val holder: ViewFactoryHolder<View>

    fun runBlock() {
        // Index 0 would fall to updateBlock here, but invoke handles 0 itself.
        when (index) {
            1 -> {
                holder.releaseBlock.invoke(holder.x)
                ViewFactoryHolder.l(holder)
            }

            2 -> {
                holder.resetBlock.invoke(holder.x)
            }

            else -> {
                holder.updateBlock.invoke(holder.x)
            }
        }
    }

    override fun invoke(): Any {
        return when (index) {
            1 -> {
                runBlock()
                Unit
            }

            2 -> {
                runBlock()
                Unit
            }

            0 -> {
                val sparseArray = SparseArray<Parcelable>()
                holder.x.saveHierarchyState(sparseArray)
                sparseArray
            }

            else -> {
                runBlock()
                Unit
            }
        }
    }

    init {
        this.index = index
        this.holder = holder
    }
}
