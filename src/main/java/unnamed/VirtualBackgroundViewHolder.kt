/*
 * Caches the views of one VirtualBackgroundBinding row when the holder is created, so a
 * RecyclerView adapter can set the image, selection, remove control, loading overlay and duration
 * text without looking them up again.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView

class VirtualBackgroundViewHolder(
    binding: VirtualBackgroundBinding,
) : RecyclerView.ViewHolder(binding.root) {

    val cardView: MaterialCardView = binding.cardViewVirtualBg
    val imageViewBackground: ImageView = binding.imageViewVirtualBg
    val imageViewBackgroundRemove: ImageView = binding.imageViewVirtualBgRemove
    val checkBox: MaterialCheckBox = binding.buttonSelectedChecked

    val loadingLayout: FrameLayout = binding.layoutDownloadLoadingView
    val durationText: MaterialTextView = binding.textViewVideoDuration
}
