/*
 * Loads saved teleprompter settings or fresh defaults, fills in language-based font mode and
 * speed, logs them, then publishes the settings to the view model.
 */
package unnamed

import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.teleprompter.entity.TeleprompterSettings

class TeleprompterDefaultsInit(private val viewModel: StandaloneTeleprompterViewModel, private val language: String?) {

    fun run() {
        val lang = language ?: ""
        val teleprompterSettings =
            MmkvStorage.getValue(TeleprompterSettings::class.java, "com.rennovel.vlogger.teleprompterSettings")
                ?: TeleprompterSettings()
        // Inside run, the init calls and mode resolve against fontSettings.
        teleprompterSettings.fontSettings.run {
            initDefaultTeleprompterMode(lang)
            initDefaultTeleprompterSpeed(lang)

            val message = "language : $lang, mode : $mode"
            Logger.i(StandaloneTeleprompterViewModel.LOG_TAG, message)
        }
        // LiveData's value setter must run on the main thread.
        viewModel.settingsLiveData.value = teleprompterSettings
    }

}
