package unnamed

import android.view.animation.Animation
import com.rennovel.capture.view.AEControlView

/**
 * Kind 1: the exposure control's appearing animation ended, so it starts waiting to hide; kind 0:
 * a number of the camera's countdown ended.
 */
class AnimationEndListener(private val target: Any, private val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        when (kind) {
            1 -> (target as AEControlView).scheduleHide()
            // The camera countdown's last number has shrunk away: the count hides.
            0 -> (target as CameraFragment).let { if (it.countdownRemaining <= 0) it.binding.countdownText.visibility = android.view.View.INVISIBLE }
        }
    }
}
