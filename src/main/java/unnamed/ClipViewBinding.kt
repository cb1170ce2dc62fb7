package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.rennovel.blink.android.R

/**
 * The content frame of an editor element view (layout_clip_view): the element's own view goes in
 * [container].
 */
class ClipViewBinding(val root: ViewGroup, val container: FrameLayout) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ClipViewBinding {
            inflater.inflate(R.layout.layout_clip_view, parent, true)
            return ClipViewBinding(parent, parent.requireViewById(R.id.container))
        }
    }
}
