/*
 * Forwards each animation frame's Float value to a SheetPanel property chosen by kind, so one
 * listener class can drive several panel animations.
 */
package unnamed

import android.animation.ValueAnimator

class AnimatorUpdater(val owner: SheetPanel, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        when (kind) {
            0 -> owner.applyAnimatedValue(animation?.animatedValue as Float)
            1 -> {
                val value = animation!!.animatedValue as Float
                // Kind 1 stores the value as well as applying it to the view.
                owner.baseTranslationY = value
                owner.baseView.translationY = value
            }

            2 -> owner.slideView?.translationX = animation!!.animatedValue as Float
            else -> owner.secondarySlideView?.translationX = animation!!.animatedValue as Float
        }
    }
}
