package unnamed

import com.rennovel.foundation.network.response.VirtualBackgroundAsset

/** Hears the virtual background grid: a leading item (none, or the add button), an asset, an asset's remove button. */
interface BackgroundItemListener {
    fun onLeadingItemClick(position: Int, isAddButton: Boolean)

    fun onAssetClick(asset: VirtualBackgroundAsset, position: Int)

    fun onAssetRemoveClick(asset: VirtualBackgroundAsset, position: Int)
}
