/*
 * Handles check changes on a virtual background item, and count selects how holder is treated.
 * With count 0, holder is cast to VirtualBackgroundAdapter and its listener to ControlViewRef; any
 * other count casts holder to VirtualBackgroundController. Both branches act only when
 * view.isPressed is true, so changes made in code rather than by a touch do nothing here.
 */
package unnamed

import android.widget.CompoundButton
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import com.rennovel.foundation.network.response.VirtualBackgroundAsset

class VirtualBackgroundCheckListener(
    private val holder: AdapterHolder,
    private val asset: VirtualBackgroundAsset,
    private val count: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        when (this.count) {
            0 -> {
                // This cast throws ClassCastException if count is 0 but holder is some other type.
                val adapterHelper = this.holder as VirtualBackgroundAdapter
                if (view.isPressed) {
                    // This cast runs on every pressed change in this branch and throws if the
                    // listener is not a ControlViewRef.
                    val controlViewRef = adapterHelper.listener as ControlViewRef
                    val kind = controlViewRef.kind
                    val controlView = controlViewRef.controlView
                    // only verifies that the control view is set
                    when (kind) {
                        0 -> {
                            controlView.javaClass
                        }
                        else -> {
                            controlView.javaClass
                        }
                    }
                }
            }
            else -> {
                val extractor = this.holder as VirtualBackgroundController
                if (view.isPressed) {
                    val item = extractor.listener
                    // A null listener ends the handling with no effect.
                    if (item != null) {
                        // only verifies that the control view is set
                        ((item as VirtualBackgroundPagerAdapter).controlView as VirtualBackgroundControlView).javaClass
                    }
                }
            }
        }
    }
}
