/*
 * Takes callbacks from the camera screen and passes them to the host CameraFragment. Resolution,
 * countdown, frame-rate and aspect-ratio changes go to applyRecordSetting. The beauty panel's
 * close and reset go to the fragment's view refresh and face-beauty reset. A chosen voice option
 * opens an explanation dialog. Script font events change the view model's prompt settings and are
 * then posted to mutableSpeedState.
 */
package unnamed

import androidx.compose.ui.graphics.toArgb
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log

class TeleprompterSettingsHandler(val host: CameraFragment) :
    BeautyControlListener,
    ExposureListener,
    PauseVoiceListener,
    RecordVideoSettingsListener {

    /** The camera fragment, as the exposure control names it. */
    val fragment: CameraFragment
        get() = host


    /**
     * Picks the field to change by event type. A FontSizeModification carries a further mode,
     * color, size or speed change, while a FontSettingsAdapter replaces the whole fontSettings
     * object.
     */
    fun onFontSettingEvent(event: FontSettingsProvider) {
        val viewModel = host.cameraViewModel()
        Logger.log(Log.Tag.Camera, "postFontSettingModified: $event")
        // This reference is read before the branches, so the adapter branch writes to
        // scriptPromptSettings instead of this old object.
        val fontSettings = viewModel.promptSettings().fontSettings
        if (event is FontSizeModification) {
            val data = event.modification
            if (data is ModeChangeEvent) {
                fontSettings.updateLanguageTeleprompterMode(viewModel.currentStatus, data.mode)
            } else if (data is TextColorChange) {
                fontSettings.textColor = data.color.toArgb()
            } else if (data is FontSizeChange) {
                fontSettings.fontSize = data.fontSize
            } else if (data is SpeedChange) {
                fontSettings.updateTeleprompterSpeed(viewModel.currentStatus, data.speed)
            }
        } else if (event is BackgroundAlphaChange) {
            fontSettings.backgroundAlpha = event.alpha
        } else if (event is BackgroundColorChange) {
            fontSettings.backgroundColor = event.color
        } else if (event is FontSettingsAdapter) {
            val scriptPromptSettings = viewModel.promptSettings()
            val settings = event.fontSettings
            // The new settings get a default speed for the current status before they are put in
            // place.
            settings.initDefaultTeleprompterSpeed(viewModel.currentStatus)
            scriptPromptSettings.fontSettings = settings
        }
        // Every event is posted here, including types that matched no branch above.
        viewModel.mutableSpeedState.setValue(event)
    }


    fun showVoiceCommandDialog(voiceText: String) {
        // Every copy of this fixed two-character phrase is removed to build the second format
        // argument.
        val text = voiceText.replace("说得", "")
        val dialogBuilder = DialogBuilder()
        dialogBuilder.titleText = voiceText
        // The format string gets the original text first and the stripped text second.
        dialogBuilder.messageText = String.format(host.getString(R.string.dialog_message_pause_voice_control_command), voiceText, text)
        dialogBuilder.posButtonId = R.string.general_acknowledge
        dialogBuilder.cancelable = true
        dialogBuilder.build().showNow(host.getParentFragmentManager(), null)
    }

    override fun onResolutionChanged(resolution: VideoResolution) = host.applyRecordSetting(resolution)

    override fun onCountdownChanged(countdownTime: CountdownTime) = host.applyRecordSetting(countdownTime)

    override fun onFrameRateChanged(frameRate: FrameRate) = host.applyRecordSetting(frameRate)

    override fun onAspectRatioChanged(aspectRatio: AspectRatio) = host.applyRecordSetting(aspectRatio)

    override fun onOptionSelected(text: String) = showVoiceCommandDialog(text)

    /**
     * Refreshes the record control view from the fragment's binding when the beauty panel closes.
     */
    override fun onBeautyControlClose() = host.updateRecordControlView(host.binding.recordControlView)

    override fun onBeautyReset() = host.resetFaceBeauty()

    /** A change of the script settings panel. */
    fun onAction(event: FontSettingsProvider) = onFontSettingEvent(event)
}
