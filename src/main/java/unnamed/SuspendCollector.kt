/*
 * Runs block on a new ValueSink built from the given state and the caller's coroutine context.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun <T> CoroutineScope.suspendCollector(block: suspend ValueSink<T>.() -> Unit, state: MutableState<T>) {
    ValueSink(state, coroutineContext).block()
}
