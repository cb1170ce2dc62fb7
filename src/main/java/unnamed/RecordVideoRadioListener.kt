/*
 * Turns a checked button in one of the recording settings panel's radio groups into a typed
 * setting and hands it to the view's listener. The kind fixed at construction picks the group.
 * Each branch reads that group's notify flag on the view, sets the flag back to true, maps the
 * checked id and reports only if the flag was true. Clearing a flag before checking a button from
 * code therefore hides exactly one change.
 */
package unnamed

import android.widget.RadioGroup
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.blink.android.R
import com.rennovel.capture.view.record.RecordVideoSettingsControlView

/**
 * The recording settings panel's radio groups: kind 0 the resolution, 1 the countdown, 2 the frame
 * rate, 3 the aspect ratio. A button checked from code clears the group's notify flag first; that
 * change is not reported and the flag is set again.
 */
class RecordVideoRadioListener(private val view: RecordVideoSettingsControlView, private val kind: Int) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // RadioGroup passes -1 when its check is cleared; nothing is mapped or reported then, and
        // the notify flag is left as it was.
        if (checkedId == -1) return
        val listener = view.listener
        when (kind) {
            0 -> {
                val notify = view.resolutionNotify
                // The flag is reset before the listener runs, so a cleared flag silences only this
                // one change and the next one is reported again.
                view.resolutionNotify = true
                // Any id but the 1080 button, the 720 one for instance, maps to HD.
                val resolution = if (checkedId == R.id.radioButton_video_resolution_1080) VideoResolution.FHD else VideoResolution.HD
                if (notify) listener?.onResolutionChanged(resolution)
            }
            1 -> {
                val notify = view.countdownNotify
                view.countdownNotify = true
                val countdown = when (checkedId) {
                    R.id.radioButton_countdown_time_7 -> CountdownTime.SevenSeconds
                    R.id.radioButton_countdown_time_10 -> CountdownTime.TenSeconds
                    R.id.radioButton_countdown_time_15 -> CountdownTime.FifteenSeconds
                    else -> CountdownTime.ThreeSeconds
                }
                if (notify) listener?.onCountdownChanged(countdown)
            }
            2 -> {
                val notify = view.frameRateNotify
                view.frameRateNotify = true
                val frameRate = if (checkedId == R.id.radioButton_video_frame_rate_low) FrameRate.Low else FrameRate.Normal
                if (notify) listener?.onFrameRateChanged(frameRate)
            }
            else -> {
                val notify = view.aspectRatioNotify
                view.aspectRatioNotify = true
                // Ids not listed here, such as the 9:16 button, fall through to AspectRatio9to16.
                val ratio = when (checkedId) {
                    R.id.radioButton_video_aspect_1_1 -> AspectRatio.AspectRatio1to1
                    R.id.radioButton_video_aspect_16_9 -> AspectRatio.AspectRatio16to9
                    R.id.radioButton_video_aspect_3_4 -> AspectRatio.AspectRatio3to4
                    R.id.radioButton_video_aspect_4_3 -> AspectRatio.AspectRatio4to3
                    R.id.radioButton_video_aspect_4_5 -> AspectRatio.AspectRatio4to5
                    R.id.radioButton_video_aspect_5_4 -> AspectRatio.AspectRatio5to4
                    R.id.radioButton_video_aspect_6_7 -> AspectRatio.AspectRatio6to7
                    R.id.radioButton_video_aspect_7_6 -> AspectRatio.AspectRatio7to6
                    else -> AspectRatio.AspectRatio9to16
                }
                if (notify) listener?.onAspectRatioChanged(ratio)
            }
        }
    }
}
