package unnamed

import com.rennovel.teleprompter.entity.TeleprompterSettings

class TeleprompterSettingsLoader(
    private val fontSizeHolder: StateHolder<Int>,
    private val speedHolder: StateHolder<Int>,
    private val delayHolder: StateHolder<Int>,
    private val colorState: androidx.compose.runtime.MutableState<Color1>,
    private val mirrorState: androidx.compose.runtime.MutableState<Boolean>,
    private val defaultSpeed: String?,
    private val onUpdate: (ModificationEvent) -> Unit,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        with(TeleprompterSettings()) {
            // Runs before any field is read, so the reads below see its effect.
            fontSettings.initDefaultTeleprompterSpeed(defaultSpeed)
            val loadedFontSize = fontSize
            fontSizeHolder.setIntValue(loadedFontSize)
            // Each event reports the holder's value read back after the set, not the loaded value
            // directly.
            onUpdate(SettingModified(FontSizeModification(fontSizeHolder.getIntValue())))

            val loadedFontColor = androidx.compose.ui.graphics.Color(fontColor)
            colorState.value = Color1(loadedFontColor)
            onUpdate(SettingModified(ColorBox(colorState.value.value)))

            val loadedSpeed = fontSettings.speed
            speedHolder.setIntValue(loadedSpeed)
            onUpdate(SettingModified(SpeedModification(speedHolder.getIntValue())))

            val loadedMirror = mirror
            mirrorState.value = loadedMirror
            // Mirror is reported as a ToggleEvent rather than SettingModified.
            onUpdate(ToggleEvent(mirrorState.value))

            val loadedCountDown = countDownThreshold
            delayHolder.setIntValue(loadedCountDown)
            // The event always carries CountdownTime.ThreeSeconds; loadedCountDown only reaches
            // delayHolder.
            onUpdate(SettingModified(CountDownModified(CountdownTime.ThreeSeconds)))
        }
    }
}
