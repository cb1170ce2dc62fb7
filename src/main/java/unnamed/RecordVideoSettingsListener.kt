package unnamed

import com.rennovel.base.tedit.model.AspectRatio

/**
 * Hears the recording settings panel's choices (RecordVideoSettingsControlView.listener). A choice
 * made in code while the panel shows the stored settings is not reported.
 */
interface RecordVideoSettingsListener {
    fun onResolutionChanged(resolution: VideoResolution)
    fun onCountdownChanged(countdownTime: CountdownTime)
    fun onFrameRateChanged(frameRate: FrameRate)
    fun onAspectRatioChanged(aspectRatio: AspectRatio)
}
