/*
 * Wraps a VirtualBackgroundHeaderBinding as a RecyclerView row and exposes its card, icon and name
 * views. On creation it gives the root a full-width, wrap-content layout with small end and top
 * margins.
 */
package unnamed

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.rennovel.blink.android.R

class MatchItemViewHolder(
    binding: VirtualBackgroundHeaderBinding,
) : RecyclerView.ViewHolder(binding.rootLayout) {
    /**
     * The casts require the bound views to be a MaterialCardView and an ImageView, otherwise
     * construction throws ClassCastException.
     */
    val cardView: MaterialCardView = binding.cardView as MaterialCardView
    val icon: ImageView = binding.buttonIcon as ImageView
    val nameView: TextView = binding.buttonName

    init {
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.marginEnd =
            cardView.context.resources.getDimensionPixelSize(
                R.dimen.margin_small,
            )
        params.topMargin =
            cardView.context.resources.getDimensionPixelSize(
                R.dimen.margin_small,
            )
        binding.rootLayout.layoutParams = params
    }
}
