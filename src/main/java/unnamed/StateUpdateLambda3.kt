/*
 * Wraps one of many small Compose state actions in a no-argument function object, chosen by an
 * integer kind fixed at construction. invoke reads the state for kinds 0, 21 and 25 and returns
 * that value. For every other kind it runs update, which writes to the state or acts on what the
 * state holds, and returns Unit.
 */
package unnamed

import com.rennovel.foundation.log.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Reads or updates [state] depending on [kind].
 */
class StateUpdateLambda3 : () -> Any? {

    constructor(kind: Int, state: MutableState<Any?>) {
        this.kind = kind
        this.state = state
    }

    /**
     * Each kind writes one fixed value, with four exceptions: 13 and 14 call into the
     * CaptionReference held in state, 19 also persists a preference, and 28 maps the current
     * overlay. Kinds without a branch, such as 29, fall to the last line and reset the overlay to
     * Default.
     */
    private fun update() {
        when (kind) {
            1 -> state!!.value = ColorPickerStatus.ModifyHex
            2 -> state!!.value = ColorPickerStatus.ModifyOpacity
            3 -> state!!.value = ColorPickerStatus.Idle
            4 -> state!!.value = ColorPickerStatus.Idle
            5 -> state?.run { value = false }
            6 -> state?.run { value = false }
            7 -> state?.run { value = true }
            8 -> state?.run { value = false }
            9 -> state?.run { value = ScriptColorTarget.None }
            10 -> state?.run { value = ScriptColorTarget.None }
            11 -> state?.run { value = true }
            12 -> state?.run { value = false }
            13 -> (state!!.value as CaptionReference?)?.activate()
            14 -> (state!!.value as CaptionReference?)?.deactivate()
            15 -> state?.run { value = false }
            16 -> state?.run { value = false }
            17 -> state?.run { value = false }
            18 -> state?.run { value = false }
            19 -> {
                state?.run { value = false }
                val key = CaptionEditorKt2.ignoreDialogKey
                Logger.info(Log.Tag.Util, "ignoreDialog: $key")
                // Stores true under "ignored_dialog/" followed by the key logged just above.
                PrefKeys.putBooleanPref(
                    "ignored_dialog/$key",
                    true
                )
            }
            20 -> state?.run { value = true }
            22 -> state?.run { value = PagStyleOpened() }
            23 -> state?.run { value = PagStyleApplied() }
            24 -> state?.run { value = PagStyleClosed() }
            26 -> state?.run { value = EditorOverlay.Default }
            27 -> state?.run { value = EditorOverlay.Default }
            28 -> {
                state?.run {
                    // Only the two Revise overlays change: ReviseOutside goes to Default and
                    // Revise goes to Overlay. Any other value is kept.
                    when (value) {
                        EditorOverlay.ReviseOutside -> value = EditorOverlay.Default
                        EditorOverlay.Revise -> value = EditorOverlay.Overlay
                        else -> Unit
                    }
                }
            }

            else -> state?.run { value = EditorOverlay.Default }
        }
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> state!!.value as List<*>?
            21 -> state!!.value as PagStyleState?
            25 -> (state!!.value as TextFieldValue).text
            else -> {
                update()
            }
        }
    }

    val state: MutableState<Any?>
    val kind: Int
}
