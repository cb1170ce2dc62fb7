package unnamed

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Bridges a Function1 to a LiveData [Observer].
 *
 * Two wrappers are equal when they wrap the same function.
 */
class FunctionConsumer(
    val kind: Int,
    val function: Function1<Any?, Any?>,
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Equality matches hashCode by comparing only the wrapped function, so two wrappers around one
     * function count as one listener.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()
}
