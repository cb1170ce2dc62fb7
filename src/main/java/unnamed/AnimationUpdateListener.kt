/*
 * Applies each animation frame's value to one target, chosen by the kind fixed at construction.
 * The reference must have the type that kind expects, or the cast throws. Kinds 0 and 3 set a
 * drawable alpha, kind 1 sets a background color, and kind 2 writes a field on the time bar and
 * then invalidates it. Any kind outside 0 to 4 moves a window dialog sideways.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable

import com.giphy.sdk.ui.views.VideoBufferingIndicator
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.rennovel.capture.view.record.RecordVideoSettingsControlView

class AnimationUpdateListener(
    private val reference: Any,  private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(p0: ValueAnimator) {
        // The animated value must be an Int for kinds 0 and 1 and the default branch, and a Float
        // for kinds 2, 3 and 4. If it does not match the animator's evaluator, the cast throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val fader = reference as DrawableFader
                (fader.drawable as Drawable).setAlpha(p0.animatedValue as Int)
            }
            1 -> {
                (reference as VideoBufferingIndicator).setBackgroundColor(
                        p0.animatedValue as Int
                )
            }
            2 -> {
                val defaultTimeBar = reference as DefaultTimeBar
                defaultTimeBar.E = p0.animatedValue as Float
                defaultTimeBar.invalidate(defaultTimeBar.a)
            }
            3 -> {
                val searchClearIcon = reference as SearchClearIcon
                val animatedValue = p0.animatedValue as Float
                // The fraction is scaled to Drawable's 0 to 255 alpha range, and toInt truncates,
                // so 0.5 gives 127. The unscaled fraction is kept in iconAlpha.
                searchClearIcon.icon.setAlpha(((255f * animatedValue).toInt()))
                searchClearIcon.iconAlpha = animatedValue
            }
            4 -> {
                val searchClearIcon = reference as com.google.android.material.textfield.d
                val animatedValue = p0.animatedValue as Float
                searchClearIcon.d.setAlpha(animatedValue)
            }
            else -> {
                // The value becomes the window's x position. The window only moves when
                // updateViewLayout hands the changed params back to WindowManager.
                val baseWindowDialog: BaseWindowDialog = reference as SlidingWindowDialog
                val animatedValue = p0.animatedValue as Int
                baseWindowDialog.layoutParams.x = animatedValue
                val root = baseWindowDialog.binding.root
                baseWindowDialog.windowManager.updateViewLayout(root, baseWindowDialog.layoutParams)
            }
        }
    }
}
