package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.teleprompter.entity.TeleprompterSettings

/**
 * The standalone teleprompter's settings header: its title and a reset, which puts the font size,
 * speed (the default for the language), countdown and text colour back and reports each change.
 */
class HeadingContentLambda(
    private val fontSize: MutableIntState,
    private val speed: MutableIntState,
    private val countdown: MutableIntState,
    private val fontColor: MutableState<Color>,
    private val bound: MutableState<Any?>,
    private val language: String,
    private val onConfigModified: (Any) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsPanels.settingsHeader(onReset = {
            val defaults = TeleprompterSettings()
            val defaultSpeed = ScriptPromptSettings.FontSettings().apply { initDefaultTeleprompterSpeed(language) }.speed
            fontSize.intValue = defaults.fontSize
            onConfigModified(FontSizeModification(FontSizeChange(defaults.fontSize)))
            speed.intValue = defaultSpeed
            onConfigModified(FontSizeModification(SpeedChange(defaultSpeed)))
            countdown.intValue = defaults.countDownThreshold
            onConfigModified(FontSizeModification(CountDownModified(CountdownTime.ThreeSeconds)))
            fontColor.value = Color(defaults.fontColor)
            onConfigModified(FontSizeModification(TextColorChange(fontColor.value)))
        })
    }
}
