/*
 * RecyclerView holder for one video item. The constructor makes the binding's root the item view
 * and keeps typed references to the child views shown for that item. Binding code can then update
 * the card, favorite state, label, selection, loading state and duration without looking the views
 * up again.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView
import androidx.recyclerview.widget.RecyclerView

class VideoItemViewHolder(binding: VideoItemBinding) : RecyclerView.ViewHolder(binding.rootView) {
    val cardView: MaterialCardView
    val virtualBgImage: ImageView
    val favoriteCheckedButton: MaterialButton
    val favoriteNormalImage: ImageView
    val newLabel: TextView
    val selectedCheckBox: MaterialCheckBox
    val loadingView: FrameLayout
    val durationText: MaterialTextView

    init {
        // These casts narrow binding properties to the types held here; a layout whose view has a
        // different type throws ClassCastException when the holder is built.
        cardView = binding.cardViewVirtualBg as MaterialCardView
        virtualBgImage = binding.imageViewVirtualBg as ImageView
        // Assigned without a cast, so the binding already exposes this property with the matching
        // type.
        favoriteCheckedButton = binding.buttonFavoriteChecked
        favoriteNormalImage = binding.imageViewFavoriteNormal as ImageView
        newLabel = binding.textviewNewLabel
        selectedCheckBox = binding.buttonSelectedChecked as MaterialCheckBox
        loadingView = binding.layoutDownloadLoadingView
        durationText = binding.textViewVideoDuration as MaterialTextView
    }
}
