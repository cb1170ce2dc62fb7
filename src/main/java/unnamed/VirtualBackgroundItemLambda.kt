/*
 * Holds every argument of one virtual background item so the item can be drawn again later. invoke
 * receives the Composer and calls ComposeWidgets.virtualBackgroundItem with the stored values.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.updateChangedFlags

class VirtualBackgroundItemLambda(
    val modifier: Modifier,
    val asset: VirtualBackgroundAsset,
    val selected: Boolean,
    val enabled: Boolean,
    val loading: Boolean,
    val onClick: () -> Unit,
    val onSelect: (VirtualBackgroundAsset) -> Unit,
    val onDelete: () -> Unit,
    val changedFlags: Int,
    val defaultFlags: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?): Unit {
        val composer = p1 as Composer
        (p2 as Number).toInt()
        // The stored changedFlags get bit 0 set and pass through updateChangedFlags, the form
        // Compose uses when it restarts a group.
        ComposeWidgets.virtualBackgroundItem(this.modifier, this.asset, this.selected, this.enabled, this.loading, this.onClick, this.onSelect, this.onDelete, composer, updateChangedFlags(this.changedFlags or 1), this.defaultFlags)
    }
}
