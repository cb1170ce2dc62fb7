/*
 * Click handler for virtual background rows: kind 0 selects the tapped asset and any other kind
 * deletes it. Selecting updates the adapter's selectedPosition, rebinds the old and new rows and
 * shows the asset on the control view. Deleting either asks for confirmation through a dialog or,
 * depending on the listener's kind, removes the asset at once. An immediate removal updates the
 * shared view model and the control view's list, then removes the adapter row.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.rennovel.base.tedit.model.Background
import com.rennovel.blink.android.R
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import androidx.recyclerview.widget.RecyclerView

class VirtualBackgroundClickHandler(
    @JvmField val holder: RecyclerView.ViewHolder,
    @JvmField val adapter: VirtualBackgroundAdapter,
    @JvmField val kind: Int,
) : (View) -> Unit {
    override fun invoke(itemView: View) {
       onItemClick(itemView)
    }

    fun onItemClick(itemView: View) {
        if (kind == 0) {
            val viewHolder = holder as VirtualBackgroundViewHolder
            val newPosition = viewHolder.bindingPosition()
            // Adapter positions include leading rows, so the leading count is subtracted.
            // getOrNull yields null for a leading row or an out-of-range position.
            val nowAsset = adapter.assets.getOrNull(newPosition - adapter.getLeadingCount())
            adapter.onAssetBound(nowAsset)
            viewHolder.checkBox.setChecked(true)
            // Both the previous and the new selection are rebound so that only one row shows as
            // checked; a negative position skips the notify.
            val previousPosition = adapter.selectedPosition
            adapter.selectedPosition = newPosition
            if (previousPosition >= 0) {
                adapter.notifyItemChanged(previousPosition)
            }

            val currentPosition = adapter.selectedPosition
            if (currentPosition >= 0) {
                adapter.notifyItemChanged(currentPosition)
            }

            // Tapping a leading row still moves the selection, but nothing is shown.
            if (nowAsset != null) {
                val listener = adapter.listener as ControlViewRef
                val controlView: VirtualBackgroundControlView = listener.view
                controlView.showAsset(nowAsset)
            }
        } else {
            val viewHolder = holder as VirtualBackgroundViewHolder
            val newPositionOfItem = viewHolder.bindingPosition() - adapter.getLeadingCount()
            val asset = adapter.assets.getOrNull(newPositionOfItem)
            if (asset != null) {
                val listener = adapter.listener as ControlViewRef
                val controlView: VirtualBackgroundControlView = listener.view
                // Listener kind 0 hands the deletion to ConfirmCallback, which receives the asset
                // and its list position.
                if (listener.kind == 0) {
                    val activity = controlView.context as AppCompatActivity
                    val dialogBuilder = DialogBuilder()
                    dialogBuilder.titleId = R.string.general_tip
                    dialogBuilder.posButtonId = R.string.general_confirm
                    dialogBuilder.negButtonId = R.string.general_cancel
                    dialogBuilder.titleId = R.string.general_delete_dialog_title
                    dialogBuilder.posCallback = ConfirmCallback(controlView, asset, newPositionOfItem)
                    dialogBuilder.build().show(activity.supportFragmentManager, "dialog")
                } else {
                    val callback = controlView.callback
                    val updatedAssets: List<VirtualBackgroundAsset>
                    if (callback != null) {
                        val host = (callback as CaptureBackgroundCallback).host
                        // Marking the asset as not downloaded makes the filter two lines below
                        // drop it.
                        asset.downloaded = false
                        // The index is taken before filtering, so it points at the neighbour that
                        // slides into the deleted asset's place.
                        val removedIndex = host.viewModel().virtualBackgrounds.indexOfFirst { it.id == asset.id }
                        val viewModel = host.viewModel()
                        viewModel.virtualBackgrounds = host.viewModel().virtualBackgrounds.filter { it.downloaded }
                        val background: Background? = host.viewModel().currentBackground()
                        // When the deleted asset is the applied background, switch to a neighbouring one.
                        if (asset.id == background?.assetId && host.viewModel().isBackgroundApplied()) {
                            // Example: deleting B from [A, B, C] leaves [A, C], and index 1 picks
                            // C; deleting C leaves [A, B], and index 2 wraps to A. If the asset
                            // was not in the list, index -1 makes getOrNull return null and
                            // nothing is shown.
                            val nextIndex =
                                if (removedIndex < host.viewModel().virtualBackgrounds.size) removedIndex else 0
                            val nextAsset = host.viewModel().virtualBackgrounds.getOrNull(nextIndex)
                            if (nextAsset != null) {
                                host.binding().virtualBackgroundView.showAsset(nextAsset)
                            }
                        }
                        updatedAssets = host.viewModel().virtualBackgrounds
                    } else {
                        // Without a callback the list is kept as it is, but the row is still
                        // removed from the adapter below.
                        updatedAssets = controlView.assetList
                    }
                    controlView.assetList = updatedAssets
                    val backgroundAdapter = controlView.backgroundAdapter!!
                    backgroundAdapter.assets = controlView.assetList
                    // Adding the leading count turns the list position back into an adapter
                    // position.
                    controlView.backgroundAdapter!!.removeAt(
                        controlView.backgroundAdapter!!.getLeadingCount() + newPositionOfItem
                    )
                }
            }
        }
    }
}
