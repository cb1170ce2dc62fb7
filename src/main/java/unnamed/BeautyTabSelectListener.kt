package unnamed

import android.view.View
import android.widget.CompoundButton
import com.rennovel.blink.android.R
import com.rennovel.capture.view.CheckGroup
import com.rennovel.capture.view.beauty.BeautyControlView

/**
 * The beauty panel's tabs: shows the checked tab's items and its intensity bars. A tab tapped
 * again stays checked.
 */
class BeautyTabSelectListener(private val view: BeautyControlView) : OnCheckedChangeListener {
    override fun onCheckedChanged(group: CheckGroup, checkedId: Int) {
        if (checkedId == View.NO_ID) {
            group.findViewById<CompoundButton>(view.currentRadioId)?.isChecked = true
            return
        }
        val binding = view.binding
        view.currentRadioId = checkedId
        binding.flFacePresetsItems.visibility = visibleIf(checkedId == R.id.beauty_radio_preset)
        binding.flFaceBeautyRetouchItems.visibility = visibleIf(checkedId == R.id.beauty_radio_skin_beauty)
        binding.flFaceBeautyShapeItems.visibility = visibleIf(checkedId == R.id.beauty_radio_face_shape)
        binding.flFaceMakeupItems.visibility = visibleIf(checkedId == R.id.beauty_radio_face_makeup)
        binding.flFaceFilterItems.visibility = visibleIf(checkedId == R.id.beauty_radio_filter)
        binding.flBeautyStyledMakeupItems.visibility = visibleIf(checkedId == R.id.beauty_radio_styled_makeup)
        // Each tab shows its own bars only; refreshSeekBarsFor shows the ones this tab has.
        binding.layoutBeautyIntensity.root.visibility = View.INVISIBLE
        if (checkedId != R.id.beauty_radio_styled_makeup) binding.groupStyledMakeupBeautySeekBar.visibility = View.INVISIBLE
        view.refreshSeekBarsFor(checkedId)
    }

    private fun visibleIf(shown: Boolean) = if (shown) View.VISIBLE else View.GONE
}
