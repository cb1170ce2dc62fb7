package unnamed

import android.animation.ValueAnimator
import com.rennovel.capture.view.beauty.BeautyControlView

/**
 * Slides the beauty panel between two offsets (in pixels below its place).
 */
class BeautyControlAnimationListener(private val view: BeautyControlView, private val from: Int, private val to: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.translationY = (animation.animatedValue as Int).toFloat()
    }
}
