/*
 * Captures every argument of one CaptionDialogs.StyleSettings call, so that calling this lambda
 * with a Composer runs the call again with the same values and flags.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer

class TextFieldContentLambda(
    val modifier: Modifier2,
    val state: StyleSettingsState,
    val colors: ComposeState,
    val typography: ColorSettingsState,
    val shapes: OutlineColorSetter,
    val interactionSource: TemplateColorState,
    val theme: PickingColorState,
    val textFieldStyle: SnackbarState,
    val onValueChange: Function1<Any, Any>,
    val options: StyleOptions,
    val onAction: Function0<Any>,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int

): Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        (p2 as Number).toInt()
        // The lowest bit is set on the first changed flags before updateChangedFlags; the second
        // set is passed on without it, and the default flags are passed through unchanged.
        CaptionDialogs.StyleSettings(
            modifier,
            state,
            colors,
            typography,
            shapes,
            interactionSource,
            theme,
            textFieldStyle,
            onValueChange,
            options,
            onAction,
            composer,
            ChangedBits.updateChangedFlags(changedFlags or 0x1),
            ChangedBits.updateChangedFlags(changedFlags1),
            defaultFlags
        )
    }

}
