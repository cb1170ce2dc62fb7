package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class SaverLambda(
    val owner: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val state: State<*> = value as MutableState<Any?>
                // Kind 0 accepts only f1a and throws IllegalArgumentException otherwise.
                require(state is f1a) { "Failed requirement." }
                // A null value skips the restore call and passes null on.
                val restored = if (state.value != null) {
                    val holder = owner as g89
                    holder.b.invoke(state.value!!)
                } else {
                    null
                }
                return ra7.C(restored, (state as f1a).b())
            }

            else -> return ((owner as l79).c)?.a(value) ?: true
        }
    }
}
