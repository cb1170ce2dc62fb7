/*
 * Handles the recording settings switches. Each branch acts only on a pressed button, reaches the
 * fragment through the view's listener cast to TeleprompterSettingsHandler, updates the fragment's
 * view model and saves the new state to MmkvStorage. Kind values other than 0 and 1 do nothing.
 */
package unnamed

import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import com.rennovel.base.util.Constant
import com.rennovel.capture.view.record.RecordVideoSettingsControlView

/**
 * The recording settings' switches: kind 0 the Bluetooth remote, 1 the grid lines.
 */
class CheckedChangeHandler(private val view: View, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val controlView = view as RecordVideoSettingsControlView
                // isPressed is true while the user is touching the button, so checked changes made
                // from code without a touch are ignored.
                if (button.isPressed) {
                    val listener = controlView.listener
                    if (listener != null) {
                        // The cast throws if the listener is of another type.
                        listener as TeleprompterSettingsHandler
                        val fragment = listener.host
                        Logger.log(
                            CameraFragment.logTag,
                            "on bluetooth control enable changed : $isChecked"
                        )
                        fragment.viewModel.bluetoothControlEnable.postValue(isChecked)
                        MmkvStorage.putStored(Constant.Key.RECORD_BLUE_CONTROL_ENABLE, isChecked)
                    }
                }
            }

            1 -> {
                val controlView = view as RecordVideoSettingsControlView
                if (button.isPressed) {
                    val listener = controlView.listener
                    if (listener != null) {
                        listener as TeleprompterSettingsHandler
                        val fragment = listener.host
                        fragment.viewModel.isGridLineEnabled = isChecked
                        MmkvStorage.putStored(Constant.Key.GRID_LINE_ENABLE, isChecked)
                        (fragment.binding.gridLineBinding.root as FrameLayout).setVisibility(
                            if (isChecked) View.VISIBLE else View.INVISIBLE
                        )
                        // The grid ratio is recomputed from the current aspect ratio only when the
                        // grid is turned on; turning it off just hides the overlay with INVISIBLE,
                        // which keeps its layout space.
                        if (isChecked) {
                            val ratio = fragment.ratioOf(fragment.viewModel.aspectRatio)
                            fragment.applyGridRatio(ratio)
                        }
                        // Both the record controller and its GL renderer must exist here, or the
                        // !! throws.
                        val controller = fragment.recordController!!
                        controller.streamController.glRender!!.showGrid = isChecked
                    }
                }
            }

        }
    }
}
