package unnamed

import android.view.View
import android.widget.TextView
import com.rennovel.blink.android.R
import com.rennovel.capture.view.beauty.seekbar.DiscreteSeekBar

/**
 * One intensity bar of the beauty panel (layout_beauty_seek_bar): its title, bar and value label.
 */
class BeautySeekBarBinding(val root: View, val beautySeekBar: DiscreteSeekBar, val tvTitle: TextView, val tvValue: TextView) {
    companion object {
        @JvmStatic
        fun bind(root: View) = BeautySeekBarBinding(
            root, root.requireViewById<DiscreteSeekBar>(R.id.beauty_seek_bar), root.requireViewById<TextView>(R.id.tv_title), root.requireViewById<TextView>(R.id.tv_value),
        )
    }
}
