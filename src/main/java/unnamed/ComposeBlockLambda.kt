/*
 * Holds every argument of one EditClipForm call together with its three flag words, so the call
 * can be run again later as a plain (Composer, Int) function. Nothing here decides what is drawn;
 * invoke just forwards the captured values in their fixed order, plus the composer it is given.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Shape

/**
 * Wrapper lambda for Compose.
 */
class ComposeBlockLambda(
    private val dataSource: ReplayInteractionSource,
    private val colors: TextFieldColors,
    private val enabled: Boolean,
    private val duration: Long,
    private val readOnly: Boolean,
    private val shape: Shape,
    private val border: ComposedModifier,
    private val indication: Swatch,
    private val interaction: Indication,
    private val onClick: () -> Unit,
    private val onValueChange: (String) -> Unit,
    private val onFocus: (FocusState) -> Unit,
    private val onBlur: (FocusState) -> Unit,
    private val onImeAction: (ImeAction) -> Unit,
    private val onLongPress: () -> Unit,
    private val onDoubleClick: () -> Unit,
    private val onKeyEvent: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val onHover: (Boolean) -> Unit,
    private val onDrag: () -> Unit,
    private val leadingContent: (Float) -> Unit,
    private val trailingContent: (TextToolbarStatus) -> Unit,
    private val supportingContent: (Float) -> Unit,
    private val changedFlags: Int,
    private val changedFlags2: Int,
    private val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The changed argument passed in is ignored; the flag words captured at construction are used
     * instead.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Each flag word goes through updateChangedFlags before being passed on, and only the
        // first has bit 0 set. Compose reads that bit as a forced re-run of the call.
        EditClipForm(
            dataSource,
            colors,
            enabled,
            duration,
            readOnly,
            shape,
            border,
            indication,
            interaction,
            onClick,
            onValueChange,
            onFocus,
            onBlur,
            onImeAction,
            onLongPress,
            onDoubleClick,
            onKeyEvent,
            onDismiss,
            onHover,
            onDrag,
            leadingContent,
            trailingContent,
            supportingContent,
            composer,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags2),
            updateChangedFlags(defaultFlags),
        )
    }
}
