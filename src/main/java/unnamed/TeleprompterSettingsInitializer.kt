/*
 * When invoked, creates a new ScriptPromptSettings.FontSettings, applies the speed preset, then
 * copies each setting into its Compose state and reports it through onUpdate. Font size, text
 * color, background alpha, background color and speed come from the settings object. Countdown and
 * scroll mode are always reset to ThreeSeconds and Auto. Each state is written before its event is
 * sent, so a listener reading the states sees the new value.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import androidx.compose.runtime.MutableState

/**
 * 提示器设置初始化器
 */
class TeleprompterSettingsInitializer(
    private val fontSizeState: MutableState<Int>,
    private val textColorState: MutableState<Color>,
    private val backgroundAlphaState: MutableState<Int>,
    private val backgroundColorState: MutableState<Color>,
    private val speedState: MutableState<Int>,
    private val countdownState: MutableState<CountdownTime>,
    private val scrollModeState: MutableState<OrientationType>,
    private val speedPreset: String,
    private val onUpdate: (TeleprompterEvent) -> Unit
) : () -> Unit {

    override fun invoke() {
        // initDefaultTeleprompterSpeed is called on this settings object before any of its values
        // are read below.
        ScriptPromptSettings.FontSettings().apply {
            // 初始化默认速度
            initDefaultTeleprompterSpeed(speedPreset)

            // 字体大小
            fontSizeState.value = fontSize
            onUpdate(TeleprompterSettingChanged(FontSizeChange(fontSize)))

            // 字体颜色
            textColorState.value = Color(this.textColor)
            onUpdate(TeleprompterSettingChanged(TextColorChange(Color(this.textColor))))

            // 背景透明度
            backgroundAlphaState.value = backgroundAlpha
            onUpdate(AlphaModificationEvent(backgroundAlpha))

            // 背景颜色
            backgroundColorState.value = Color(this.backgroundColor)
            // Unlike the text color event, this event carries the raw color value, not a Color.
            onUpdate(BackgroundColorChange(this.backgroundColor))

            // 滚动速度
            speedState.value = speed
            onUpdate(TeleprompterSettingChanged(SpeedModification(speed)))

            // 倒计时
            val newCountdown = CountdownTime.ThreeSeconds
            countdownState.value = newCountdown
            onUpdate(TeleprompterSettingChanged(CountDownModified(countdownState.value)))

            // 滚动方向
            val newScrollMode = OrientationType.Auto
            scrollModeState.value = newScrollMode
            onUpdate(RotationModified(scrollModeState.value))
        }
    }
}
