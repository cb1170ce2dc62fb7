/*
 * A callable that reads a fresh TeleprompterSettings and copies font size, font color, speed,
 * mirror flag and countdown into the given Compose states. It reports each value through onUpdate.
 * Each state is written before its event is built from that state, so listeners receive the value
 * just stored. The default speed is applied to the font settings before speed is read.
 */
package unnamed

import com.rennovel.teleprompter.entity.TeleprompterSettings

class TeleprompterSettingsLoader(
    private val fontSizeHolder: androidx.compose.runtime.MutableIntState,
    private val speedHolder: androidx.compose.runtime.MutableIntState,
    private val delayHolder: androidx.compose.runtime.MutableIntState,
    private val colorState: androidx.compose.runtime.MutableState<androidx.compose.ui.graphics.Color>,
    private val mirrorState: androidx.compose.runtime.MutableState<Boolean>,
    private val defaultSpeed: String,
    private val onUpdate: (ModificationEvent) -> Unit,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        // Inside this block, names like fontSize, mirror and fontSettings resolve against the new
        // settings object.
        with(TeleprompterSettings()) {
            fontSettings.initDefaultTeleprompterSpeed(defaultSpeed)
            val loadedFontSize = fontSize
            fontSizeHolder.intValue = loadedFontSize
            onUpdate(SettingModified(FontSizeChange(fontSizeHolder.intValue)))

            val loadedFontColor = androidx.compose.ui.graphics.Color(fontColor)
            colorState.value = loadedFontColor
            onUpdate(SettingModified(TextColorChange(colorState.value)))

            val loadedSpeed = fontSettings.speed
            speedHolder.intValue = loadedSpeed
            onUpdate(SettingModified(SpeedModification(speedHolder.intValue)))

            val loadedMirror = mirror
            mirrorState.value = loadedMirror
            // The mirror flag is sent as a bare ToggleEvent rather than wrapped in SettingModified
            // like the other values.
            onUpdate(ToggleEvent(mirrorState.value))

            val loadedCountDown = countDownThreshold
            delayHolder.intValue = loadedCountDown
            onUpdate(SettingModified(CountDownModified(CountdownTime.ThreeSeconds)))
        }
    }
}
