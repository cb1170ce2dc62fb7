/*
 * View holder over the binding's root that keeps the card view and the icon image as fields, cast
 * once at construction.
 */
package unnamed

import android.widget.ImageView
import com.google.android.material.card.MaterialCardView

class CardViewHolder(binding: VirtualBackgroundHeaderBinding) : ViewHolderRef(binding.root) {
    @JvmField val cardView: MaterialCardView = binding.cardViewVirtualBg as MaterialCardView
    @JvmField val iconView: ImageView = binding.buttonIcon as ImageView
}
