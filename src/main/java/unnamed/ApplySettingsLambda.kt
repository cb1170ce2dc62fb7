/*
 * Fills a semantics receiver for an editable text node. It publishes the text and selection, then
 * registers accessibility actions for set text, insert text, selection, IME action, click and long
 * click. Copy, cut and paste are added only when the selection and flag conditions below hold.
 * Each action wraps a small lambda object built from the same captured state.
 */
package unnamed

import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.input.TransformedText

class ApplySettingsLambda(
    val textValue: TransformedText,
    val textStyle: TextFieldValue,
    val singleLine: Boolean,
    val layout: ImeOptions,
    val enabled: Boolean,
    val state: FieldState,
    val offsetMapping: ClipboardState,
    val textLayoutResult: TextLayoutHolder,
    val clipboard: FocusRequester,
) : (SemanticsPropertyReceiver) -> Unit {
        override fun invoke(receiver: SemanticsPropertyReceiver) {
                // The text comes from the transformed text, while the selection comes from
                // textStyle.b of the field value.
                PreferenceKeys.TEXT.assign(receiver, textValue.text)
                PreferenceKeys.SELECTION.assign(receiver, TextRangeUtil(textStyle.b))
                // Every direct put casts the receiver to PropertyConfig, so a receiver of any
                // other type makes the cast throw ClassCastException.
                if (!singleLine) {
                        (receiver as PropertyConfig).put(PreferenceKeys.DISABLED, Unit)
                }
                PreferenceExtensionsKt.attachHandler(receiver, TextFieldCallbacks(state, 2))
                val f = SetTextLambda(enabled, singleLine, state, receiver)
                val config = receiver as PropertyConfig
                config.put(ActionKeys.SET_TEXT, AccessibilityAction(null, f))
                val g = InsertTextLambda(enabled, singleLine, state, receiver, textStyle)
                config.put(ActionKeys.INSERT_TEXT, AccessibilityAction(null, g))
                val h2 = SelectionLambda(offsetMapping, singleLine, textStyle, textLayoutResult, state)
                config.put(ActionKeys.SET_SELECTION, AccessibilityAction(null, h2))
                val h = layout
                // The action read from layout.e is published twice: as the IME action type value,
                // and through ActionLambda2, which is built with mode 4 and the same options
                // object.
                val imeAction = h.e
                val x =
                        ActionLambda2(
                                4,
                                state,
                                h
                        )
                config.put(PreferenceKeys.IME_ACTION_TYPE, ImeActionValue(imeAction))
                config.put(ActionKeys.IME_ACTION, AccessibilityAction(null, x))
                val g2 = ClickLambda(state, clipboard, enabled, 0)
                config.put(ActionKeys.CLICK, AccessibilityAction(null, g2))
                // SelectionCommandLambda serves four actions, all on textLayoutResult, told apart
                // only by mode: 1 long click, 2 copy, 3 cut, 0 paste.
                val i = SelectionCommandLambda(textLayoutResult, 1)
                config.put(ActionKeys.LONG_CLICK, AccessibilityAction(null, i))
                // Copy and cut need a non-collapsed selection, so a caret range such as 3..3
                // registers neither of them.
                if (!TextRangeUtil.isCollapsed(textStyle.b)) {
                        val j = SelectionCommandLambda(textLayoutResult, 2)
                        config.put(ActionKeys.COPY, AccessibilityAction(null, j))
                        if (singleLine && !enabled) {
                                val k = SelectionCommandLambda(textLayoutResult, 3)
                                config.put(ActionKeys.CUT, AccessibilityAction(null, k))
                        }
                }
                // Paste does not depend on the selection, so a collapsed caret still gets paste
                // when singleLine is true and enabled is false.
                if (singleLine && !enabled) {
                        val l = SelectionCommandLambda(textLayoutResult, 0)
                        config.put(ActionKeys.PASTE, AccessibilityAction(null, l))
                }
        }
}
