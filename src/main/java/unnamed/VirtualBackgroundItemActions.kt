package unnamed

import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.rennovel.foundation.network.response.VirtualBackgroundAsset

/** A tap on an asset cell of the virtual background grid (kind 0 the picture, 1 its remove button): VirtualBackgroundClickHandler. */
typealias HolderClickAction = VirtualBackgroundClickHandler

/** Kind 2: a tap on a leading item of the virtual background grid (none, or the add button). */
class PositionClickAction(private val position: Int, private val adapter: VirtualBackgroundAdapter, private val kind: Int) : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) {
        adapter.listener.onLeadingItemClick(position, position == (if (adapter.addButtonEnabled) 1 else 0))
    }
}

/** Kind 0: an asset's check box in the grid marks it selected. */
class AssetCheckedListener(private val adapter: VirtualBackgroundAdapter, private val asset: VirtualBackgroundAsset, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        asset.selected = checked
    }
}
