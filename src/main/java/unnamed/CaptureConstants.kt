package unnamed

import java.util.TimerTask

/**
 * The task a TextScroller's timer runs each frame (kind 3): the scroll position moves on by the
 * scroll speed, in characters a frame over the median characters a line, the listener hears the
 * new pixel offset and the character it reached, and past the last line the scrolling stops.
 */
class CaptureConstants(private val target: Any, private val kind: Int) : TimerTask() {
    override fun run() {
        // Kind 1 is the camera's recording timer: a second more recorded, shown on the main thread.
        if (kind == 1) {
            val fragment = target as CameraFragment
            fragment.recordedSeconds++
            fragment.mainHandler.post(CameraActionRunnable(fragment, 4))
            return
        }
        val scroller = target as TextScroller
        scroller.linePosition += scroller.scrollSpeed / scroller.medianLineHeight.coerceAtLeast(1)
        scroller.pixelOffset = scroller.toPixelOffset(-1f)
        scroller.listener.onMatched(scroller.pixelOffset.toInt(), scroller.currentOffset().toInt())
        if (TextScroller.lineIndexAt(scroller.linePosition) >= scroller.lineCount()) {
            scroller.stop()
            scroller.listener.onMatchStopped()
        }
    }
}
