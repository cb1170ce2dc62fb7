/*
 * Toggles one of three active-word style switches: it writes the new flag into the shared picker
 * state first, then reports the matching style property and flag to onChanged.
 */
package unnamed

import kotlin.jvm.functions.Function1

class ActiveWordToggleLambda(
    val state: PickerStateHolder,
    val onChanged: (StyleProperty, Boolean) -> Unit,
    val kind: Int,
) : Function1<Boolean, Unit> {

    override fun invoke(enabled: Boolean) = when (kind) {
        0 -> { state.activeWordColorEnabled.value = enabled; onChanged(StyleProperty.ActiveWordColor, enabled) }
        1 -> { state.activeWordBackgroundEnabled.value = enabled; onChanged(StyleProperty.ActiveWordBackgroundColor, enabled) }
        else -> { state.activeWordStrokeEnabled.value = enabled; onChanged(StyleProperty.ActiveWordStroke, enabled) }
    }
}
