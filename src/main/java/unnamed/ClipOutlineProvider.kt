/*
 * Supplies a view's outline from a stored target chosen by destKey. The target can give a rounded
 * rectangle sized from the player or gif view and its corner radius, the chip's own drawable
 * outline, or a convex path from a holder. The view argument of getOutline is never read, so width
 * and height come from the target, not from the view being outlined.
 */
package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.giphy.sdk.ui.views.GPHVideoPlayerView
import com.giphy.sdk.ui.views.GifView
import com.google.android.material.chip.Chip

// destKey selects which kind of view the target is.
class ClipOutlineProvider(
    val target: kotlin.Any?,
    val destKey: kotlin.Int,
) : ViewOutlineProvider() {
    public override fun getOutline(view: View, outline: Outline) {
        when (destKey) {
            0 -> {
                val player: GPHVideoPlayerView = target as GPHVideoPlayerView
                outline.setRoundRect(0, 0, player.width, player.height, player.cornerRadius)
            }
            1 -> {
                val gif: GifView = target as GifView
                outline.setRoundRect(0, 0, gif.width, gif.height, gif.cornerRadius)
            }
            2 -> {
                val chip: Chip = target as Chip
                val shapeDrawable = chip.e
                if (shapeDrawable != null) {
                    shapeDrawable.getOutline(outline)
                } else {
                    // When e is null, the outline gets no shape and its alpha is set to zero.
                    outline.setAlpha(0F)
                }
            }
            else -> {
                val pathClip: ClipPathHolder = target as ClipPathHolder
                outline.setConvexPath(pathClip.path)
            }
        }
    }
}
