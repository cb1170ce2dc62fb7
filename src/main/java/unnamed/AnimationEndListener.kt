package unnamed

import android.view.animation.Animation
import com.rennovel.capture.view.AEControlView

/** Kind 1: the exposure control's appearing animation ended, so it starts waiting to hide. */
class AnimationEndListener(private val target: Any, private val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        when (kind) {
            1 -> (target as AEControlView).scheduleHide()
        }
    }
}
