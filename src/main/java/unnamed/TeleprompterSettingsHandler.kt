package unnamed

import androidx.compose.ui.graphics.toArgb
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log

class TeleprompterSettingsHandler(private val host: CameraFragment) : SettingsEventListener,
    BeautyControlListener, FontEventListener,
    VoiceCommandListener, RecordVideoSettingsListener, SettingsSink {

    /**
     * Applies one font-settings event to the view model's prompt settings. Mode and speed changes
     * also depend on the current status.
     */
    fun onFontSettingEvent(event: FontSettingsProvider) {
        val viewModel = host.cameraViewModel()
        Logger2.log(Log.Tag.Camera, "postFontSettingModified: $event")
        val fontSettings = viewModel.promptSettings().fontSettings
        if (event is ModificationEvent) {
            val data = event.data
            if (data is ModeChange) {
                fontSettings.updateLanguageTeleprompterMode(viewModel.currentStatus, data.mode)
            } else if (data is TextColorChange) {
                fontSettings.textColor = ColorValue(data.color).toArgb()
            } else if (data is FontSizeChange) {
                fontSettings.fontSize = data.size
            } else if (data is SpeedChange) {
                fontSettings.updateTeleprompterSpeed(viewModel.currentStatus, data.speed)
            }
        } else if (event is BackgroundAlphaEvent) {
            fontSettings.backgroundAlpha = event.alpha
        } else if (event is BackgroundColorEvent) {
            fontSettings.backgroundColor = event.colorString
        } else if (event is FontSettingsAdapter) {
            val scriptPromptSettings = viewModel.promptSettings()
            val settings = event.settings
            // The default speed is set before the new settings replace the old object, so the
            // replacement never goes live without one.
            settings.initDefaultTeleprompterSpeed(viewModel.currentStatus)
            scriptPromptSettings.fontSettings = settings
        }
        // Posted for every event, including ones no branch above matched.
        viewModel.mutableSpeedState.setValue(event)
    }


    fun showVoiceCommandDialog(voiceText: String) {
        // The message format takes two arguments: the full command and the command with that
        // marker removed.
        val text = voiceText.replace("说得", "")
        val dialogBuilder = DialogBuilder()
        dialogBuilder.setTitleText(voiceText)
        dialogBuilder.setMessageText(String.format(host.getString(R.string.dialog_message_pause_voice_control_command), voiceText, text))
        dialogBuilder.setPosButtonId(R.string.general_acknowledge)
        dialogBuilder.setCancelable(true)
        // showNow commits the dialog transaction immediately, with no tag.
        dialogBuilder.build().showNow(host.getParentFragmentManager(), null)
    }
}
