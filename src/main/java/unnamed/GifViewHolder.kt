/*
 * Shows a Media item in a GifView inside a list row, with an animated loading indicator alongside
 * it. bind turns the indicator on and registers a callback that holds this holder. It then applies
 * the display settings and item count from adapterHelper. recycle detaches that callback before
 * the view is reused.
 */
package unnamed

import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.views.GifView

internal class GifViewHolder(
  view: ConstraintLayout,
  private val adapterHelper: AdapterHelper
) : ItemViewHolder(view) {

  companion object {
    const val NO_OFFSET = 0
  }

  private val gifView: GifView = GifItemBinding.bind(view).gifView as GifView

  override fun bind(item: Any?) {
    setLoadingVisible(true)
    gifView.setGifCallback(GifViewHolderCallback(this))
    (item as? Media)?.let { media ->
      gifView.setScaleType(ScaleTypes.ITEM)
      gifView.setBackgroundVisible(adapterHelper.backgroundVisible)
      gifView.setImageFormat(adapterHelper.imageFormat)

      // Adapter positions start at zero, so the first row reads "Media # 1 of N " followed by the
      // title when one is present.
      var contentDescription = "Media # ${getAdapterPosition() + 1}"
      contentDescription += " of ${adapterHelper.itemCount} "
      media.title?.let { contentDescription += it }
      gifView.setContentDescription(contentDescription)

      gifView.m(media, adapterHelper.renditionType)
      // Scale is set back to 1 on every bind, so a reused view starts unscaled.
      gifView.setScaleX(1f)
      gifView.setScaleY(1f)
    }
  }

  override fun recycle() {
    gifView.setGifCallback(null)
    gifView.k()
  }

  internal fun setLoadingVisible(show: Boolean) {
    val loadingView = GifItemBinding.bind(itemView).loadingView
    // The loading view's background must be an AnimationDrawable, otherwise this cast throws.
    val animationDrawable =
      loadingView.background as AnimationDrawable
    if (show) {
      loadingView.setVisibility(View.VISIBLE)
      animationDrawable.start()
    } else {
      loadingView.setVisibility(View.GONE)
      animationDrawable.stop()
    }
  }

}
