package unnamed

import android.util.Size
import com.rennovel.vlogger.android.clip.entity.project.Caption

/** The state of the caption the exported frames show, kept between frames. */
class GestureState {
    var caption: Caption? = null
    private var active = false

    /** Makes [caption] the one shown, at the style's position on a display of [displaySize]. */
    fun bindCaption(caption: Caption, displaySize: Size, positionX: Float, positionY: Float) {
        this.caption = caption
        active = false
    }

    /** Whether the shown caption turned active or inactive at [time]; while scrubbing, always. */
    fun updateActive(time: Long, caption: Caption, isScrubbing: Boolean): Boolean {
        val now = caption === this.caption && isActiveAt(time, caption)
        val changed = now != active
        active = now
        return changed || isScrubbing
    }
}
