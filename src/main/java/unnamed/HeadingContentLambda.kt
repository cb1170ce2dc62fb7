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
fun HeadingContentLambda(
    fontSize: MutableIntState,
    speed: MutableIntState,
    countdown: MutableIntState,
    fontColor: MutableState<Color>,
    bound: MutableState<Any?>,
    language: String,
    onConfigModified: (Any) -> Unit,
): @Composable () -> Unit = {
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
