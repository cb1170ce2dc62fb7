package unnamed

import android.text.TextPaint
import android.text.style.CharacterStyle

/** A span over part of a caption whose paint is drawn at [alpha] (0 to 1) of its own opacity. */
open class CharacterSpan(flags: Int) : CharacterStyle() {
    var alpha: Float = 1f

    override fun updateDrawState(ds: TextPaint) {
        ds.alpha = (ds.alpha * alpha).toInt()
    }
}
