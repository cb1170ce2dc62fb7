package unnamed

import androidx.compose.runtime.MutableState
import com.rennovel.teleprompter.model.TeleprompterMode

/**
 * A floating teleprompter setting changed in its panel (settingsScaffoldContent2): the panel's
 * state takes the value and the change goes to onChange. Kinds: 5 the AI switch (1 on, 0 off),
 * 6 the speed, 7 the font size, 8 the background opacity, 9 the countdown, 10 the rotation.
 */
class ClickHandler(private val kind: Int, private val state: MutableState<*>, private val onChange: (Any) -> Unit) :
    (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            5 -> {
                val aiMode = (value as Float) != 0f
                (state as MutableState<Boolean>).value = aiMode
                onChange(FontSizeModification(ModeChangeEvent(if (aiMode) TeleprompterMode.MODE_AI else TeleprompterMode.MODE_NON_AI)))
            }
            6 -> {
                val speed = (value as Float).toInt()
                (state as MutableState<Int>).value = speed
                onChange(FontSizeModification(SpeedChange(speed)))
            }
            7 -> {
                val size = (value as Float).toInt()
                (state as MutableState<Int>).value = size
                onChange(FontSizeModification(FontSizeChange(size)))
            }
            8 -> {
                val alpha = (value as Float).toInt()
                (state as MutableState<Int>).value = alpha
                onChange(BackgroundAlphaChange(alpha))
            }
            9 -> {
                (state as MutableState<CountdownTime>).value = value as CountdownTime
                onChange(FontSizeModification(CountDownModified(value)))
            }
            else -> {
                (state as MutableState<OrientationType>).value = value as OrientationType
                onChange(RotationModified(value))
            }
        }
    }
}

/** The font (kind 3) or background (kind 4) colour is to be picked. */
fun clickHandler(kind: Int, onAction: (Any) -> Unit): () -> Unit = {
    onAction(if (kind == 3) ScriptColorTarget.FontColor else ScriptColorTarget.BackgroundColor)
}
