/*
 * Handles a click on one virtual background asset. Mode 0 passes the click to
 * VirtualBackgroundController.onAssetClicked. Any other mode flips the asset's failed flag, shows
 * a toast, saves the favorite list, and updates the first category's list in the adapter's map. It
 * then refreshes the item.
 */
package unnamed

import android.view.View
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import com.rennovel.foundation.network.response.VirtualBackgroundAsset

class VirtualBackgroundClickListener(
    val owner: VirtualBackgroundController,
    val position: Int,
    val asset: VirtualBackgroundAsset,
    val mode: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            0 -> VirtualBackgroundController.onAssetClicked(owner, position, asset)
            else -> {
                // With no listener on the controller the toggle is skipped, but the item refresh
                // after this block still runs.
                owner.listener?.let { listener ->
                    val adapter = listener as VirtualBackgroundPagerAdapter
                    val controlView = adapter.listener as VirtualBackgroundControlView
                    // The flag is flipped before the message is chosen. A true value after the
                    // flip shows the favorite-success text, and false shows the cancel text.
                    asset.failed = !asset.failed
                    val message =
                        if (asset.failed) {
                            com.rennovel.blink.android.R.string.toast_virtual_bg_favorite_success
                        } else {
                            com.rennovel.blink.android.R.string.toast_virtual_bg_cancel_favorite
                        }
                    CustomToast().apply {
                        messageResId = message
                    }.show(controlView.context)
                    controlView.callback?.let { callback ->
                        VirtualBackgroundModeHandler.saveFavoriteVirtualBgList((callback as ModeHandlerCallback).presenter)
                    }
                    // Keeps the first category's list in step with the flag: the asset is appended
                    // when the flag becomes true and removed when it becomes false. A missing list
                    // is ignored.
                    if (asset.failed) {
                        val list =
                            adapter.virtualBgMap[adapter.categories[0]] as MutableList<VirtualBackgroundAsset>?
                        list?.add(asset)
                    } else {
                        val list =
                            adapter.virtualBgMap[adapter.categories[0]] as MutableList<VirtualBackgroundAsset>?
                        list?.remove(asset)
                    }
                }
                owner.notifyItemChanged(position)
                // The extra update runs only when tinting is enabled and the flag is now false.
                if (owner.tintEnabled && !asset.failed) {
                    owner.adapter.update(position, 1)
                }
            }
        }
    }
}
