package unnamed

import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.rennovel.vlogger.android.clip.element.VirtualBackground

/**
 * Stand-in for the GL renderer that draws the preview's virtual background and background blur
 * (a renderer is not rebuilt here): it keeps what it was told to draw, and draws nothing.
 */
class CompositionFilterRender {
    var virtualBackgroundEnabled = false
        private set
    var blurStrength: BackgroundBlurStrength = BackgroundBlurStrength.Off
    var background: VirtualBackground? = null

    fun setVirtualBackgroundEnabled(enabled: Boolean) {
        virtualBackgroundEnabled = enabled
    }

    fun requestRender() {}
}
