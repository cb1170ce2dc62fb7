package unnamed

import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.slider.Slider
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView

/** A button of a toggle group of the virtual background panel checked or unchecked (its tabs, its blur strengths). */
interface CheckedChangeListener : MaterialButtonToggleGroup.OnButtonCheckedListener {
    fun onCheckedChanged(checkedId: Int, isChecked: Boolean)

    override fun onButtonChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) =
        onCheckedChanged(checkedId, isChecked)
}

/** A slider of the virtual background panel moved (the chroma key's similarity, the exposure). */
interface SliderChangeListener : Slider.OnChangeListener {
    fun onSliderValueChanged(slider: Slider, value: Float, fromUser: Boolean)

    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) =
        onSliderValueChanged(slider, value, fromUser)
}

/** A holder's position in its adapter, as the grid's click handler reads it. */
fun androidx.recyclerview.widget.RecyclerView.ViewHolder.bindingPosition(): Int = bindingAdapterPosition

/** The render task that hands the chroma key's similarity (kind 1) or smoothing (0) to the engine. */
typealias FloatSetterTask = FilterValueTask

/** The camera screen's recording state. */
typealias CaptureState = RecordState

/** The virtual background panel's callback (the camera fragment), which hears the matting mode chosen. */
typealias CaptureVirtualBackgroundHandler = VirtualBackgroundControlView.Callback
