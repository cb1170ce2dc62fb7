/*
 * Picks a text field color for one focus phase, first match winning: disabled, then the
 * highlighted flag, then live focus collected from interactionSource, else the unfocused color,
 * held through rememberAsState.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class TextFieldColorLambda(
    val interactionSource: InteractionHandle,
    val colors: FieldColors,
    val enabled: Boolean,
    val focused: Boolean
) {
    @Composable
    operator fun invoke(focusState: FieldFocusPhase): Color {
        // The flag is ignored while the field is unfocused and empty
        val highlighted = if (focusState == FieldFocusPhase.UnfocusedEmpty) false else focused
        val isFocused = collectFocusedState(interactionSource)
        return rememberAsState(
            when {
                !enabled -> colors.disabledColor
                // A set highlighted flag yields unfocusedEmptyColor here, ahead of live focus.
                highlighted -> colors.unfocusedEmptyColor
                isFocused.value -> colors.focusedColor
                else -> colors.unfocusedColor
            }
        ).value
    }
}
