/*
 * Keeps the record-video settings tabs and the height of their content panel in step with the
 * CheckGroup selection. Each change first resets all five labels to normal and hides all five
 * indicators, then bolds and shows the checked one. lastCheckedId remembers the previous
 * selection, which decides whether the panel is shown, hidden or left alone.
 */
package unnamed

import android.graphics.Typeface
import android.view.View
import com.rennovel.blink.android.R
import com.rennovel.capture.view.CheckGroup
import com.rennovel.capture.view.record.RecordVideoSettingsControlView
import com.rennovel.capture.view.record.RecordVideoSettingsControlView.Companion.animateHeight

internal class RecordVideoCheckListener(private val recordVideoSettingsControlView: RecordVideoSettingsControlView) : OnCheckedChangeListener {
    /**
     * Starts as the aspect-ratio id, so the panel counts as open with that tab selected. Checking
     * aspect ratio again first therefore hides the panel.
     */
    private var lastCheckedId = R.id.record_video_aspect_ratio_control

    override fun onCheckedChanged(group: CheckGroup, checkedId: Int) {
        recordVideoSettingsControlView.apply {
            // Resetting every tab before the when means an unknown id or -1 leaves no tab
            // highlighted.
            binding.aspectRatioLabel.setTypeface(null, Typeface.NORMAL)
            binding.qualityLabel.setTypeface(null, Typeface.NORMAL)
            binding.compositionLabel.setTypeface(null, Typeface.NORMAL)
            binding.countdownLabel.setTypeface(null, Typeface.NORMAL)
            binding.bluetoothLabel.setTypeface(null, Typeface.NORMAL)
            binding.aspectRatioIndicator.visibility = View.INVISIBLE
            binding.qualityIndicator.visibility = View.INVISIBLE
            binding.compositionIndicator.visibility = View.INVISIBLE
            binding.countdownIndicator.visibility = View.INVISIBLE
            binding.bluetoothIndicator.visibility = View.INVISIBLE
            when (checkedId) {
                R.id.record_video_aspect_ratio_control -> {
                    binding.aspectRatioLabel.setTypeface(null, Typeface.BOLD)
                    binding.aspectRatioIndicator.visibility = View.VISIBLE
                }
                R.id.record_video_quality_control -> {
                    binding.qualityLabel.setTypeface(null, Typeface.BOLD)
                    binding.qualityIndicator.visibility = View.VISIBLE
                }
                R.id.record_video_composition_control -> {
                    binding.compositionLabel.setTypeface(null, Typeface.BOLD)
                    binding.compositionIndicator.visibility = View.VISIBLE
                }
                R.id.record_video_countdown_time_control -> {
                    binding.countdownLabel.setTypeface(null, Typeface.BOLD)
                    binding.countdownIndicator.visibility = View.VISIBLE
                }
                R.id.record_video_bluetooth_control -> {
                    binding.bluetoothLabel.setTypeface(null, Typeface.BOLD)
                    binding.bluetoothIndicator.visibility = View.VISIBLE
                }
            }

            // Cases: last -1 and new id set → show; last -1 and new -1 → nothing; last A and new B
            // → only the highlight moves; last A and new A again, or new -1 → hide. For example,
            // last = quality and checkedId = quality goes to the else branch and collapses the
            // panel.
            if (checkedId != -1 && checkedId != lastCheckedId || lastCheckedId == -1) {
                // Only a move from no selection to some selection opens the panel. animateHeight
                // gets the content height and 0 in the opposite order from the hide call.
                if (checkedId != -1 && lastCheckedId == -1) {
                    // Start show animation.
                    animateHeight(
                        recordVideoSettingsControlView,
                        resources.getDimensionPixelSize(R.dimen.camera_activity_record_video_control_view_content_height),
                        0
                    )
                }
            } else {
                // Start hide animation.
                animateHeight(
                    recordVideoSettingsControlView,
                    0,
                    resources.getDimensionPixelSize(R.dimen.camera_activity_record_video_control_view_content_height)
                )
            }
            // Updated after the animation decision, because the condition above must compare
            // against the previous selection.
            lastCheckedId = checkedId
        }
    }
}
