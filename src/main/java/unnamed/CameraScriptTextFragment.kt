/*
 * Teleprompter script view for the camera screen: it sizes the scroll view's top padding by mode,
 * feeds the visible line range to the AI matcher, and passes the text layout to the AI renderer.
 * onViewCreated wires the gesture area's touch and layout listeners, the script scroll listener
 * and the view model's scroll-position updates. Font and mode events then keep isAutoScroll and
 * the padding in step. Line scrolling from the base class runs only while isAutoScroll is true.
 */
package unnamed

import android.os.Bundle
import android.view.GestureDetector
import android.text.Layout
import android.view.View
import com.rennovel.foundation.log.Log
import com.rennovel.teleprompter.model.TeleprompterMode

class CameraScriptTextFragment : ScriptTextFragment() {

    var scaleFactor = 0f
    var offsetValue = 0f
    /**
     * When true, drags are disabled even if isLocked is false.
     */
    var scrollLocked = false

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /** The script's top padding unit: one line of its text. */
    val paddingUnit: Int
        get() = lineHeight

    fun binding() = binding

    /** The camera screen's view model, whose record state tells whether a drag scrolls the script. */
    fun viewModel() = teleprompterViewModel

    /** The script's matcher and auto-scroll, paused while the script is dragged. */
    fun scrollController() = recordViewModel

    fun matcherHolder() = recordViewModel

    /**
     * The script scrolled to [scrollY]: the AI matcher searches from the first line in view, over
     * the lines in view.
     */
    fun onScriptScrolled(scrollY: Int) {
        val text = binding.textViewScriptText
        val layout = text.layout ?: return
        val matcher = recordViewModel.aiController?.localMatcherOrNull ?: return
        val first = layout.getLineForVertical((scrollY - text.top).coerceAtLeast(0))
        // Bottom of the viewport in the same coordinates: scrollY 300, text top 120 and height 600
        // give y 780.
        val last = layout.getLineForVertical(scrollY + binding.scrollViewScriptText.height - text.top)
        val start = layout.getLineStart(first)
        matcher.setMatchStartIndex(start)
        // The search length is the character count from the first visible line's start to the last
        // visible line's end.
        matcher.setMatchSearchLength(layout.getLineEnd(last) - start)
    }

    fun updateScriptPadding() {
        val scrollView = binding.scrollViewScriptText
        // Auto-scroll uses one line of top padding, otherwise three; with a 40 px line height that
        // is 40 or 120.
        val paddingTop = (if (isAutoScroll) {
            paddingUnit * 1.0f
        } else {
            paddingUnit * 3.0f
        }).toInt()
        scrollView.setPadding(
            scrollView.paddingLeft,
            paddingTop,
            scrollView.paddingRight,
            scrollView.paddingBottom
        )
        Logger.log(Log.Tag.Camera, "[NonAI]scrollViewScriptText top: " + binding.scrollViewScriptText.paddingTop)
    }

    override val isDragEnabled: Boolean
        get() = !isLocked && !scrollLocked

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Each posted y value, cast to Int, smooth-scrolls the binding's scrollView; observing
        // with the view lifecycle stops updates once the view is destroyed.
        recordViewModel.updates.observe(viewLifecycleOwner) { screenY ->
            binding().scrollView.smoothScrollTo(0, screenY as Int)
        }
        val detector = GestureDetector(
            context,
            ControlGestureListener(this, 1)
        )
        val controlsContainer = binding.gestureArea
        controlsContainer.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (oldLeft != left || oldTop != top || oldBottom != bottom || oldRight != right) {
                val viewModel = recordViewModel
                val layout: Layout = binding.textViewScriptText.layout ?: return@addOnLayoutChangeListener
                val controller = viewModel.aiController
                if (controller != null) {
                    // The renderer gets the new layout in every mode; the check below only logs.
                    controller.renderer().setLayout(layout)
                    if (controller.mode != AiMode.NON_AI_MODE) {
                        Logger.log(Log.Tag.Camera, "current is AI mode, so don't need update layout.")
                    }
                } else {
                    // Kept until the controller is available.
                    viewModel.layout = layout
                }
            }
        }
        // Touches in the gesture area go to the detector built above.
        controlsContainer.setOnTouchListener(
            GestureTouchListener(detector, this, 0)
        )
        binding.scrollViewScriptText.setOnScrollChangeListener(
            ScrollChangeListener(this, 0)
        )
    }

    /**
     * Text indexes map one to one onto layout indexes.
     */
    override fun mapToLayoutIndex(i: Int): Int = i

    override fun handleModificationEvent(event: FontSettingsProvider) {
        super.handleModificationEvent(event)
        if (event is FontSizeModification) {
            val modification = event.modification
            if (modification is ModeChangeEvent) {
                // Only MODE_AI turns auto-scroll on; any other mode turns it off.
                this.isAutoScroll = modification.mode == TeleprompterMode.MODE_AI
                updateScriptPadding()
                Logger.log(Log.Tag.Camera, "[ModeModified] script text fragment mode changed to AI mode: ${this.isAutoScroll}")
            } else if (modification is FontSizeChange) {
                // A size change alters lineHeight, so the padding is recomputed.
                updateScriptPadding()
            }
        } else if (event is FontSettingsWrapper) {
            isAutoScroll = event.fontSettings.mode == TeleprompterMode.MODE_AI
            updateScriptPadding()
            Logger.log(Log.Tag.Camera, "[FontSettingsInit] script text fragment mode changed to AI mode: $isAutoScroll")
        }
    }

    override fun scrollToLine(line: Int, smooth: Boolean) {
        // Outside auto-scroll, line scroll requests do nothing.
        if (isAutoScroll) {
            super.scrollToLine(line, smooth)
        }
    }
}
