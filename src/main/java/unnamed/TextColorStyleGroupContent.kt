/*
 * Composes a column section of color rows for text, stroke and shadow. Each row reads its enabled
 * flag and color from the shared PickerStateHolder. Toggles go through ActiveWordToggleLambda with
 * indexes 0, 1 and 2. Stroke and shadow color changes go through ColorChangeLambda with indexes 0
 * and 1. The click handlers are kept in the composition's slot table, so a new one is built only
 * when onColorSelected changes. The stroke row is composed only when showStrokePicker is true.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import com.rennovel.blink.android.R

// 文字色グループ (textColor + stroke + shadow)
class TextColorStyleGroupContent(
    val colorState: PickerStateHolder,
    val onColorSelected: Function1<*, *>,
    val showStrokePicker: Boolean,
    val onToggled: Function2<*, *, *>,
    val onStrokeColorChanged: Function1<*, *>,
    val onShadowColorChanged: Function1<*, *>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // Reading these state values during composition subscribes this lambda to them, so a
        // change to any flag, color, width or blur read here recomposes the section.
        val textColorEnabled = colorState.textColorEnabled.value
        val textColor = colorState.textColor.value.color
        val textColorToggle = ActiveWordToggleLambda(colorState, onToggled, 0)
        val composerImpl = currentComposer
        // Each click lambda is remembered until onColorSelected changes
        composerImpl.startReplaceGroup(1825926446)
        val textClickChanged = composerImpl.changed(onColorSelected)
        val rememberedTextClick = composerImpl.rememberedValue()
        // Composer.Empty means nothing has been stored in this slot yet, as on the first
        // composition. In that case, or when onColorSelected changed, a new handler is built with
        // index 7 and stored; otherwise the stored one is reused.
        val onTextClick = (if (textClickChanged || rememberedTextClick === Composer.Empty) {
            RememberedLambdas.create(7, onColorSelected).also { composerImpl.updateRememberedValue(it) }
        } else {
            rememberedTextClick
        }) as () -> Unit
        // Each startReplaceGroup must be closed by its endReplaceGroup on every path, or the
        // composer's group nesting goes out of step for everything composed after it.
        composerImpl.endReplaceGroup()
        ColorSettingRow(
            R.string.general_text_color,
            textColorEnabled,
            textColor,
            textColorToggle,
            onTextClick,
        )

        // The conditional stroke row sits in its own group, so the slots of the shadow row that
        // follows keep their place whether or not the stroke row is shown.
        composerImpl.startReplaceGroup(1825926580)
        if (showStrokePicker) {
            val strokeEnabled = colorState.strokeEnabled.value
            val strokeColor = colorState.strokeColor.value.color
            val strokeWidth = colorState.strokeWidth.intValue
            val strokeToggle = ActiveWordToggleLambda(colorState, onToggled, 1)
            // The nested group gives the stroke click handler a slot of its own, built with index
            // 8, separate from the text handler's slot.
            composerImpl.startReplaceGroup(1825927220)
            val strokeClickChanged = composerImpl.changed(onColorSelected)
            val rememberedStrokeClick = composerImpl.rememberedValue()
            val onStrokeClick = (if (strokeClickChanged || rememberedStrokeClick === Composer.Empty) {
                RememberedLambdas.create(8, onColorSelected).also { composerImpl.updateRememberedValue(it) }
            } else {
                rememberedStrokeClick
            }) as () -> Unit
            composerImpl.endReplaceGroup()
            BackgroundSettings(
                strokeEnabled,
                strokeColor,
                strokeWidth,
                strokeToggle,
                onStrokeClick,
                ColorChangeLambda(colorState, onStrokeColorChanged, 0),
            )
        }
        composerImpl.endReplaceGroup()

        val shadowEnabled = colorState.shadowEnabled.value
        val shadowColor = colorState.shadowColor.value.color
        val shadowBlur = colorState.shadowBlur.intValue
        val shadowToggle = ActiveWordToggleLambda(colorState, onToggled, 2)
        // Same caching as the text and stroke handlers, with index 9 for the shadow click.
        composerImpl.startReplaceGroup(1825928019)
        val shadowClickChanged = composerImpl.changed(onColorSelected)
        val rememberedShadowClick = composerImpl.rememberedValue()
        val onShadowClick = (if (shadowClickChanged || rememberedShadowClick === Composer.Empty) {
            RememberedLambdas.create(9, onColorSelected).also { composerImpl.updateRememberedValue(it) }
        } else {
            rememberedShadowClick
        }) as () -> Unit
        composerImpl.endReplaceGroup()
        StrokeSettings(
            shadowEnabled,
            shadowColor,
            shadowBlur,
            shadowToggle,
            onShadowClick,
            ColorChangeLambda(colorState, onShadowColorChanged, 1),
        )
    }
}
