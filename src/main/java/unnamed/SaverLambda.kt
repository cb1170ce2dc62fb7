/*
 * Picks one of two behaviours by kind. Kind 0 rebuilds a MutableState from a saved
 * SnapshotMutableState, restoring a non-null value through owner as a Saver and keeping the same
 * mutation policy. Other kinds return the result of c.a(value) on owner, or true when c or that
 * result is null.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotMutableState
import androidx.compose.runtime.saveable.Saver

class SaverLambda(
    val owner: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val state: State<*> = value as MutableState<Any?>
                // Kind 0 accepts only SnapshotMutableState and throws IllegalArgumentException otherwise.
                require(state is SnapshotMutableState<*>) { "Failed requirement." }
                // A null saved value skips restore and produces a state that holds null.
                val restored = if (state.value != null) {
                    val holder = owner as Saver<Any?, Any>
                    holder.restore(state.value!!)
                } else {
                    null
                }
                return mutableStateOf(restored, (state as SnapshotMutableState<Any?>).policy)
            }

            else -> return ((owner as l79).c)?.a(value) ?: true
        }
    }
}
