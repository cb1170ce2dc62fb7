package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Transform

/**
 * What the editor does when one of its elements is tapped, its replace button pressed, its touch
 * ended or its transform changed; the element is passed as its clip.
 */
interface ClipEventListener {
    fun onEvent(element: Any)

    fun onReplaceClick(clip: Any)

    fun onTouchUp(clip: Any)

    fun onTransformChanged(clip: Any, transform: Transform)
}
