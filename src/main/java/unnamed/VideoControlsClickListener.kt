package unnamed

import android.view.View
import com.giphy.sdk.ui.views.GPHVideoControls

class VideoControlsClickListener(
    private val controls: GPHVideoControls,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Index 0 ignores the click, and any other value only reads the player.
        when (index) {
            0 -> Unit
            // reading the player before it is set throws
            else -> controls.player
        }
    }
}
