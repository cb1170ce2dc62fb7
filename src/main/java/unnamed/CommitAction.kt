package unnamed

import com.rennovel.base.util.Constant.Key
import androidx.compose.runtime.MutableState

// Kind 0 stores the value in an int state, kind 1 raises a boolean state; both notify the callback
internal class CommitAction : () -> Unit {
    private val kind: Int
    private val value: Int
    private val callback: (Int) -> Unit
    private val target: MutableState<*>

    constructor(id: Int, holder: IntStateHolder, callback: (Int) -> Unit) {
        this.kind = 0
        this.value = id
        this.callback = callback
        this.target = holder
    }

    constructor(id: Int, state: MutableState<Boolean>, callback: (Int) -> Unit) {
        this.kind = 1
        this.callback = callback
        this.value = id
        this.target = state
    }

    /**
     * Kind 0 stores the value before calling back. Kind 1 calls back first and only then sets the
     * state to true, so the callback runs before that change.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // This cast holds because only the IntStateHolder constructor sets kind 0.
                val holder = target as IntStateHolder
                val key: Key = IgnoreDialogKey
                (holder as IntStateImpl).setIntValue(value) // Set the value in the holder
                callback(value) // Execute the callback with the extracted value
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val state = target as MutableState<Boolean>
                callback(value) // Execute the callback with the extracted value
                val key: Key = IgnoreDialogKey
                state.value = true // Set the state to true
            }
        }
    }
}
