package unnamed

import android.view.View
import com.rennovel.capture.view.beauty.BaseBeautyBox
import com.rennovel.capture.view.beauty.BeautyBoxGroup

/**
 * Set on each box of a BeautyBoxGroup: a box that becomes checked unchecks the group's previous
 * one and becomes the selection.
 */
class CheckedStateTracker(private val group: BeautyBoxGroup) : BaseBeautyBox.OnCheckedChangeListener {
    override fun onCheckedChanged(box: BaseBeautyBox, isChecked: Boolean) {
        if (group.suppressCheckEvents || !isChecked) return
        group.suppressCheckEvents = true
        if (group.checkedId != View.NO_ID && group.checkedId != box.id) group.setBoxChecked(group.checkedId, false)
        group.suppressCheckEvents = false
        BeautyBoxGroup.updateCheckedId(group, box.id)
    }
}
