package unnamed

import com.rennovel.capture.view.CheckGroup

/**
 * Hears which box of a CheckGroup is checked; -1 when none is.
 */
fun interface OnCheckedChangeListener {
    fun onCheckedChanged(group: CheckGroup, checkedId: Int)
}
