package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * An overlay window that turns with the device (HoverTeleprompterWindow): its binding, the side it
 * is turned to, and the screen it is kept on. Closing it (dismiss or cancel) ends it: onDestroy.
 */
abstract class BaseHoverWindow<B : ViewBinding>(context: Context, val binding: B) :
    BaseWindowDialog(context, binding) {

    /** The rotation the content is shown at. */
    var dockPosition: ScreenOrientation = ScreenOrientation.Portrait

    val screenWidth: Int = DisplayUtils.getScreenSize(context).x

    val screenHeight: Int = DisplayUtils.getScreenSize(context).y

    /** Collapsing hides the window; a later show brings it back. */
    var isExpanded: Boolean
        get() = contentReady
        set(value) {
            contentReady = value
        }

    /** Turns the content a quarter, counter-clockwise or not; animate also swaps its width and height. */
    abstract fun applyRotation(rotateCounterClockwise: Boolean, animate: Boolean)

    open fun onDestroy() {}

    final override fun onDismissed() {
        onDestroy()
    }

    /**
     * Turns the content from one side to another: a landscape side from portrait also swaps its
     * size, one landscape side to the other only turns it, and portrait puts it back upright.
     */
    fun setWindowSize(from: ScreenOrientation, to: ScreenOrientation) {
        if (from == to) return
        if (to == ScreenOrientation.Portrait) {
            // Upright again, the content fills the window.
            val content = (binding.root as ViewGroup).getChildAt(0)
            content.rotation = 0f
            content.translationX = 0f
            content.translationY = 0f
            content.layoutParams = content.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        } else {
            applyRotation(to == ScreenOrientation.LandscapeLeft, from == ScreenOrientation.Portrait)
        }
        dockPosition = to
    }

    /** Puts the window on the screen with its current size and place. */
    fun refreshWindow() {
        if (isAttached) {
            windowManager.updateViewLayout(binding.root, layoutParams)
        } else {
            show()
        }
    }
}
