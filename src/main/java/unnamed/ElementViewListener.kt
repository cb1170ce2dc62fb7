package unnamed

import com.rennovel.vlogger.android.clip.view.ElementTransformControlView
import com.rennovel.vlogger.android.clip.view.TransformView

/**
 * Ties an element view to the editor's element layer and to the editor's handler for its kind
 * ([mode]: the kind the layer made it for). While the view is selected it is the controller's
 * listener: close and replace go to the handler with the view's clip.
 */
class ElementViewListener(
    val controlView: ElementTransformControlView,
    val callback: ClipEventListener?,
    val view: TransformView<*>,
    val mode: Int,
) : ElementListener {
    override fun onCloseRequested() {
        view.element?.let { callback?.onEvent(it) }
    }

    override fun onReplaceConfirmation() {
        view.element?.let { callback?.onReplaceClick(it) }
    }
}
