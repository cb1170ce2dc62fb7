/*
 * Handles a tap that moves the camera screen's first-time walkthrough from step one to step two:
 * it updates the step counter text, swaps the visible step view and rebinds the action button.
 */
package unnamed

import android.view.View
import com.rennovel.blink.android.R
import kotlin.jvm.internal.Ref

class ClearScreenClickListener(
        val clickCount: Ref.IntRef,
        val fragment: CameraFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The shared counter is incremented before formatting, so the text shows the count after
        // this tap, out of a fixed total of 2.
        clickCount.element++

        fragment.binding.fteNumberText.text =
                String.format(
                        fragment.getString(R.string.camera_activity_clear_screen_fte_number),
                        clickCount.element,
                        2
                )
        fragment.binding.fteStepOneView.visibility = View.INVISIBLE
        fragment.binding.fteStepTwoView.visibility = View.VISIBLE
        fragment.binding.fteActionButton.setText(R.string.general_acknowledge)
        fragment.binding.fteActionButton.setOnClickListener(
                CameraOptionClickListener(fragment, 4)
        )
    }
}
