/*
 * Grid variant of VirtualBackgroundAdapter: every asset is removable and one header item is
 * reported. Remote assets get a scale type that depends on whether they are selected, and binding
 * a remote asset marks it as loading.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.rennovel.foundation.network.response.VirtualBackgroundAsset

/**
 * 背景适配器
 */
class VirtualBackgroundGridAdapter(
    context: Context,
    assets: List<VirtualBackgroundAsset>,
    singleSelection: Boolean,
    showSelector: Boolean,
    listener: ControlViewRef
) : VirtualBackgroundAdapter(context, assets, singleSelection, showSelector, listener) {

    // 是否可删除
    override fun isRemovable(virtualBackgroundAsset: VirtualBackgroundAsset): Boolean = true

    override fun getHeaderCount(): Int = 1

    override fun getThumbnailScaleType(virtualBackgroundAsset: VirtualBackgroundAsset): ImageView.ScaleType {
        // Remote thumbnails are cropped to fill while unselected and fitted whole once selected;
        // local ones use CENTER_INSIDE.
        return if (virtualBackgroundAsset.isRemote()) {
            if (!virtualBackgroundAsset.selected) ImageView.ScaleType.CENTER_CROP
            else ImageView.ScaleType.FIT_CENTER
        } else ImageView.ScaleType.CENTER_INSIDE
    }

    override fun onAssetBound(asset: VirtualBackgroundAsset?) {
        // 若为在线资源, 设置状态
        if (asset?.isRemote() == true) {
            // Only remote assets are flagged; a null or local asset is left unchanged.
            asset.loading = true
        }
    }
}
