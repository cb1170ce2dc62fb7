/*
 * Gathers several text-field callbacks into one function object, choosing behaviour by caseId, and
 * all of them act on the same TextFieldController. The argument is cast to a different type for
 * each case, so a caller must pair the id with the matching value or the cast throws. The last
 * branch handles new TextFieldValue instances and covers every unmatched id.
 */
package unnamed

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue

class TextFieldCallbacks(
    private val state: TextFieldController,
    private val caseId: Int
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                val root = p1 as InputRoot
                // With no editing state, the root is dropped without any effect.
                state.editingState()?.input = root
                return Unit
            }
            1 -> {
                val booleanValue = p1 as Boolean
                state.hasFocus.value = booleanValue
                return Unit
            }
            2 -> {
                val list = p1 as MutableList<Any?>
                // Returns true only when an editing state exists and its value has been added to
                // the list.
                return if (state.editingState() != null) {
                    val editing = state.editingState()!!
                    list.add(editing.value)
                    true
                } else {
                    false
                }
            }
            3 -> {
                val imeAction = p1 as ImeAction
                val holder = state.keyboardActionsHolder
                // action codes map onto the matching keyboard handlers; 1 and 0 have none
                val handler = when {
                    imeAction == ImeAction.Done -> holder.getKeyboardActions().onDone
                    imeAction == ImeAction.Go -> holder.getKeyboardActions().onGo
                    imeAction == ImeAction.Next -> holder.getKeyboardActions().onNext
                    imeAction == ImeAction.Previous -> holder.getKeyboardActions().onPrevious
                    imeAction == ImeAction.Search -> holder.getKeyboardActions().onSearch
                    imeAction == ImeAction.Send -> holder.getKeyboardActions().onSend
                    imeAction == ImeAction.Default || imeAction == ImeAction.None -> null
                    else -> throw IllegalStateException("invalid ImeAction".toString())
                }
                // A user-supplied handler always wins; only without one do Next and Previous move
                // focus by 1 or 2, and Done hides the keyboard.
                if (handler != null) {
                    handler.invoke(holder)
                } else if (imeAction == ImeAction.Next) {
                    holder.focusManager.moveFocus(1)
                } else if (imeAction == ImeAction.Previous) {
                    holder.focusManager.moveFocus(2)
                } else if (imeAction == ImeAction.Done) {
                    // The keyboard is hidden only when deliverInputStringToEditor is set, and the
                    // host must be an InputHostImpl whose session is a ViewInputSession, or the
                    // casts throw.
                    holder.deliverInputStringToEditor?.let { host ->
                        val session = ((host as InputHostImpl).holder.session as ViewInputSession)
                        session.enqueueTask(InputTask.HideKeyboard)
                    }
                }
                return Unit
            }
            else -> {
                val newValue = p1 as TextFieldValue
                val newText = newValue.a.text
                val current = state.annotatedText
                // The handle mode is reset only when the text itself changes, so updates that keep
                // the same text keep the mode; a null annotatedText counts as a change.
                if (newText != current?.text) {
                    state.handleMode.value = HandleMode.None
                }
                state.onValueChange(newValue)
                val scopeUpdate = state.scopeUpdate
                // The listener is notified after onValueChange has run, with a null second
                // argument.
                scopeUpdate.listener?.onUpdate(scopeUpdate, null)
                return Unit
            }
        }
    }
}
