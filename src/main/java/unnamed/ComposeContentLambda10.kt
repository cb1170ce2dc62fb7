/*
 * Stores every argument of a composable text-field call so the call can be replayed later with a
 * Composer. invoke dispatches on kind: 0 calls qa7.b with a String value, 1 calls qa7.a with a
 * TextFieldValue, and any other value calls jk5.a with a TextFieldValue and ImeOptions in a
 * different argument order. The two constructors mirror those two orders, and the second one takes
 * kind as its last parameter. The Int passed to invoke is ignored; the stored flag values are used
 * instead.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.graphics.Brush

class ComposeContentLambda10 : (Composer, Int) -> Unit {
    /**
     * Chooses the branch in invoke; only the second constructor can set 0 or 1.
     */
    val kind: Int
    /**
     * Must be a String for kind 0 and a TextFieldValue for every other kind; a mismatch throws
     * ClassCastException in invoke.
     */
    val state: Any?
    val arg1: (Any?) -> Unit
    val modifier: Modifier
    val arg2: Boolean
    val arg3: Boolean
    val arg4: TextStyle
    /**
     * Holds KeyboardOptions for kinds 0 and 1 and ImeOptions for any other kind, so it is stored
     * as Any? and cast in each branch.
     */
    val arg5: Any?
    val arg6: KeyboardActions
    val arg7: Boolean
    val arg8: Int
    val arg9: Int
    val arg10: VisualTransformation
    val arg11: (Any?) -> Unit
    val arg12: MutableInteractionSource
    val arg13: Brush
    val arg14: (Any?, Any?, Any?) -> Unit
    /**
     * ORed with 1 before updateChangedFlags on every invoke, which marks the replayed call as
     * forced so the target does not skip it.
     */
    val changedBits: Int
    /**
     * Passed through updateChangedFlags without the extra bit.
     */
    val defaultBits: Int
    /**
     * Handed to the target as it is, without updateChangedFlags.
     */
    val defaultFlags: Int

    /**
     * Parameters follow jk5.a's argument order, and each value goes into the field with the same
     * name.
     */
    constructor(
        state: TextFieldValue,
        arg1: (Any?) -> Unit,
        modifier: Modifier,
        arg4: TextStyle,
        arg10: VisualTransformation,
        arg11: (Any?) -> Unit,
        arg12: MutableInteractionSource,
        arg13: Brush,
        arg2: Boolean,
        arg8: Int,
        arg9: Int,
        arg5: ImeOptions,
        arg6: KeyboardActions,
        arg3: Boolean,
        arg7: Boolean,
        arg14: (Any?, Any?, Any?) -> Unit,
        changedBits: Int,
        defaultBits: Int,
        defaultFlags: Int,
    ) {
        // Fixed at 2, so invoke takes the last branch, which casts state to TextFieldValue and arg5 to ImeOptions.
        this.kind = 2
        // Because this constructor only accepts a TextFieldValue, the cast in the else branch
        // succeeds for objects built here.
        this.state = state
        this.arg1 = arg1
        this.modifier = modifier
        this.arg4 = arg4
        this.arg10 = arg10
        this.arg11 = arg11
        this.arg12 = arg12
        this.arg13 = arg13
        this.arg2 = arg2
        this.arg8 = arg8
        this.arg9 = arg9
        this.arg5 = arg5
        this.arg6 = arg6
        this.arg3 = arg3
        this.arg7 = arg7
        this.arg14 = arg14
        this.changedBits = changedBits
        this.defaultBits = defaultBits
        this.defaultFlags = defaultFlags
    }

    /**
     * Used for kinds 0 and 1. Kind 0 needs state to be a String and kind 1 needs a TextFieldValue, or the
     * cast in invoke throws ClassCastException.
     */
    constructor(
        state: Any?,
        arg1: (Any?) -> Unit,
        modifier: Modifier,
        arg2: Boolean,
        arg3: Boolean,
        arg4: TextStyle,
        arg5: KeyboardOptions,
        arg6: KeyboardActions,
        arg7: Boolean,
        arg8: Int,
        arg9: Int,
        arg10: VisualTransformation,
        arg11: (Any?) -> Unit,
        arg12: MutableInteractionSource,
        arg13: Brush,
        arg14: (Any?, Any?, Any?) -> Unit,
        changedBits: Int,
        defaultBits: Int,
        defaultFlags: Int,
        kind: Int,
    ) {
        this.kind = kind
        this.state = state
        this.arg1 = arg1
        this.modifier = modifier
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
        this.arg5 = arg5
        this.arg6 = arg6
        this.arg7 = arg7
        this.arg8 = arg8
        this.arg9 = arg9
        this.arg10 = arg10
        this.arg11 = arg11
        this.arg12 = arg12
        this.arg13 = arg13
        this.arg14 = arg14
        this.changedBits = changedBits
        this.defaultBits = defaultBits
        this.defaultFlags = defaultFlags
    }

    override fun invoke(p1: Composer, p2: Int) {
        when (kind) {
            // Arguments go out in order from arg1 to arg14, followed by the Composer and the three
            // flag values.
            0 -> qa7.b(
                state as String,
                arg1,
                modifier,
                arg2,
                arg3,
                arg4,
                arg5 as KeyboardOptions,
                arg6,
                arg7,
                arg8,
                arg9,
                arg10,
                arg11,
                arg12,
                arg13,
                arg14,
                p1,
                updateChangedFlags(changedBits or 1),
                updateChangedFlags(defaultBits),
                defaultFlags,
            )

            // Same as kind 0, except that state must be a TextFieldValue.
            1 -> qa7.a(
                state as TextFieldValue,
                arg1,
                modifier,
                arg2,
                arg3,
                arg4,
                arg5 as KeyboardOptions,
                arg6,
                arg7,
                arg8,
                arg9,
                arg10,
                arg11,
                arg12,
                arg13,
                arg14,
                p1,
                updateChangedFlags(changedBits or 1),
                updateChangedFlags(defaultBits),
                defaultFlags,
            )

            else -> jk5.a(
                state as TextFieldValue,
                arg1,
                modifier,
                arg4,
                arg10,
                arg11,
                arg12,
                arg13,
                arg2,
                arg8,
                arg9,
                arg5 as ImeOptions,
                arg6,
                arg3,
                arg7,
                arg14,
                p1,
                updateChangedFlags(changedBits or 1),
                updateChangedFlags(defaultBits),
                defaultFlags,
            )
        }
    }
}
