/*
 * Handles checked changes for several virtual background toggles, with controlIndex choosing the
 * behavior: 0 and 1 swap vertical and horizontal layouts for still and video backgrounds, 2 picks
 * the matting mode, and any other index drives blur. Each branch works through the control view's
 * binding.
 */
package unnamed

import android.view.View
import android.widget.CompoundButton

import androidx.viewpager2.widget.ViewPager2

import com.rennovel.base.bi.ButtonClick
import com.rennovel.blink.android.R
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import com.rennovel.filter.virtualbackground.VirtualBackgroundMode

class VirtualBackgroundToggleListener(
    val controlView: VirtualBackgroundControlView,
    val controlIndex: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (controlIndex) {
            // Switch still-image backgrounds between vertical and horizontal layouts
            0 -> {
                // isPressed is true only while the user touches the button, so programmatic
                // setChecked calls leave the layout unchanged.
                if (buttonView.isPressed) {
                    controlView.binding.groupVerticalVirtualBg.visibility =
                        if (!isChecked) View.VISIBLE else View.GONE
                    val binding = controlView.binding
                    binding.groupHorizontalVirtualBg.visibility =
                        if (isChecked) View.VISIBLE else View.GONE
                    // The pager that matches the now-visible group is handed to showPager; checked
                    // means horizontal.
                    val pager: ViewPager2 = if (isChecked) {
                        binding.viewPagerHorizontalVirtualBg
                    } else {
                        binding.viewPagerVerticalVirtualBg
                    }
                    controlView.showPager(pager)
                }
            }
            // Switch video backgrounds between vertical and horizontal layouts
            1 -> {
                // This is the same press guard as index 0, applied to the video layouts.
                if (buttonView.isPressed) {
                    controlView.binding.groupVerticalVirtualBgVideo.visibility =
                        if (!isChecked) View.VISIBLE else View.GONE
                    val binding = controlView.binding
                    binding.groupHorizontalVirtualBgVideo.visibility =
                        if (isChecked) View.VISIBLE else View.GONE
                    val pager: ViewPager2 = if (isChecked) {
                        binding.viewPagerHorizontalVirtualBgVideo
                    } else {
                        binding.viewPagerVerticalVirtualBgVideo
                    }
                    controlView.showPager(pager)
                }
            }
            // Switch between background matting modes
            2 -> {
                if (buttonView.isPressed) {
                    // Checked selects chroma key and unchecked selects AI; for example, unchecking
                    // yields AI mode and the AI tips text.
                    val mode = if (isChecked) {
                        VirtualBackgroundMode.ChromaKey
                    } else {
                        VirtualBackgroundMode.AI
                    }
                    // The handler is told of the mode before the view applies it.
                    val callback = controlView.callback
                    if (callback != null) {
                        (callback as CaptureVirtualBackgroundHandler).onModeSelected(mode)
                    }
                    controlView.applyMode(mode)
                    controlView.binding.textBackgroundMattingTips.setText(
                        if (isChecked) R.string.background_matting_chroma_key_tips
                        else R.string.background_matting_ai_tips
                    )
                }
            }
            // Turn blurring on or off
            else -> {
                // Unlike the other branches, visibility follows isChecked even for programmatic
                // changes; only the analytics event needs a real press.
                controlView.binding.buttonGroupVirtualBackgroundBlur.visibility =
                    if (isChecked) View.VISIBLE else View.GONE
                // The press check reads the blur switch itself rather than buttonView.
                if (controlView.binding.switchVirtualBackgroundBlur.isPressed) {
                    IntelligenceAnalytics.postEvent(ButtonClick("/native/camera/blur"), ButtonClick::class.java)
                }
            }
        }
    }
}
