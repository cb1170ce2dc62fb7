/*
 * Binds a GIPHY Media item into a GifView cell using display settings taken from the shared
 * AdapterHelper. The cell gets an aspect ratio and scale type, a background and image format, and
 * a placeholder colour. It also gets an accessibility description, a lock overlay for hidden
 * media, and a shrink that depends on shadow size. attachLoadListener hooks a load callback into
 * the GifView only while it has not loaded yet.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.views.GifView

class GifViewHolder2(itemView: GifView, adapterHelper: AdapterHelper) : SmartItemViewHolder(itemView) {
    val helper: AdapterHelper = adapterHelper
    val gifView: GifView = itemView

    companion object {
        val FACTORY: ViewHolderFactory = ViewHolderFactory.DEFAULT
    }

    override fun bind(item: Any?) {
        // Items that are not Media leave the view unchanged.
        if ((item as? Media) != null) {
            // With fixed aspect on, the ratio is 1.3 for a horizontal StaggeredLayout and 1
            // otherwise, including a missing recycler or layout manager. With it off, the ratio is
            // null.
            val fixedAspectRatio = if (helper.fixedAspect && helper.fixedAspect) {
                val recyclerView: RecyclerView? = helper.gridView.recyclerView
                if (recyclerView != null) {
                    // Precondition: the layout manager must be a StaggeredLayout or null,
                    // otherwise this cast throws.
                    val grid = recyclerView.layoutManager as StaggeredLayout?
                    if (grid != null && grid.isHorizontal()) {
                        1.3f
                    } else {
                        1f
                    }
                } else {
                    1f
                }
            } else {
                null
            }
            gifView.setFixedAspectRatio(fixedAspectRatio)
            gifView.setScaleType(if (helper.fixedAspect) ImageScaleType.FIXED_ASPECT else null)
            gifView.setBackgroundVisible(helper.backgroundVisible)
            gifView.setImageFormat(helper.imageFormat)
            // Sizes map to 1 through 4; any other value, including none, gives 0.
            val shadowSize = when (helper.shadowSize) {
                ShadowSize.SMALL -> 1
                ShadowSize.MEDIUM -> 2
                ShadowSize.LARGE -> 3
                ShadowSize.EXTRA_LARGE -> 4
                else -> 0
            }
            val shouldUseRealCards = shadowSize > 0

            // The placeholder colour is used only without a shadow. Its index wraps modulo the
            // palette size: with 5 colours, a value of 7 picks colours[2].
            val realCardColor = if (!shouldUseRealCards) {
                val colors = PlaceholderColors.values
                ColorDrawable((colors[this.c() % colors.size] as Number).toInt())
            } else {
                null
            }
            // The trailing space separates the title when one is appended.
            val contentDescription = "Media # ${this.c() + 1} of ${helper.itemCount} "
            val media = item as Media
            val title = media.title
            gifView.contentDescription =
                if (title != null) contentDescription + title else contentDescription
            gifView.l(media, helper.renditionType, realCardColor)
            if (media.isHidden) {
                val res = gifView.getContext()
                val lockBackground: Drawable? =
                    ContextCompat.getDrawable(res, com.giphy.sdk.ui.R.drawable.card_lock_background)

                val gifLock =
                    ScalingDrawable(
                        lockBackground,
                        ScaleMode.OVERLAY
                    )
                val hierarchy = gifView.hierarchy
                // The overlay lives at layer index 6, so the hierarchy must have at least 7 layers
                // or this check fails.
                Checks.checkArgument(
                    "The given index does not correspond to an overlay image.",
                    6 < hierarchy.layers.drawables.size
                )
                hierarchy.setOverlayAt(gifLock, 6)
                gifView.invalidate()
            } else {
                val hierarchy = gifView.hierarchy
                Checks.checkArgument(
                    "The given index does not correspond to an overlay image.",
                    6 < hierarchy.layers.drawables.size
                )
                // Clearing the overlay for visible media stops a reused cell from keeping a lock
                // left by an earlier hidden item.
                hierarchy.setOverlayAt(null, 6)
                gifView.invalidate()
            }
            // only the first three sizes shrink the cell
            val hasShadow = shadowSize in 1..3
            gifView.setScaleX(if (hasShadow) 0.7f else 1f)
            gifView.setScaleY(if (hasShadow) 0.7f else 1f)
            // The corner radius is set only when the cell is not shrunk, that is for shadow sizes
            // 0 and 4.
            if (!hasShadow) {
                gifView.setCornerRadius(GifView.B)
            }
        }
    }


    override fun attachLoadListener(onLoad: OnLoadCallback): Boolean {
        // The listener is attached only before loading finishes; the returned flag tells the
        // caller whether the GIF was already loaded.
        if (!gifView.loaded) {
            gifView.setOnPingbackGifLoadSuccess(PingbackCallback(10, onLoad))
        }
        return gifView.loaded
    }


    override fun recycle() {
        gifView.k()
    }
}
