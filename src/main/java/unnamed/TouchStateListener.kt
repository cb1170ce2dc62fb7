package unnamed

import android.view.MotionEvent
import android.view.View

/**
 * Hears each touch on a TouchStateImageView: pressed, moved or released.
 */
interface TouchStateListener {
    fun onTouchStateChanged(v: View, event: MotionEvent)
}
