package unnamed

import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView

/** Hears the virtual background grid's leading items (none, or the add button); its asset cells go through VirtualBackgroundClickHandler. */
interface BackgroundItemListener {
    fun onLeadingItemClick(position: Int, isAddButton: Boolean)
}

/**
 * The listener of a grid of the virtual background panel: the panel, and which list it is (kind 0 the
 * user's own backgrounds, whose removal is confirmed first).
 */
class ControlViewRef(val controlView: VirtualBackgroundControlView, val kind: Int) : BackgroundItemListener {
    val view: VirtualBackgroundControlView get() = controlView
    val variant: Int get() = kind

    override fun onLeadingItemClick(position: Int, isAddButton: Boolean) = controlView.onLeadingItemClick(position, isAddButton)
}

/** The camera fragment behind the background panel's callback, which a background removed updates. */
interface CaptureBackgroundCallback {
    val host: CameraFragment
}
