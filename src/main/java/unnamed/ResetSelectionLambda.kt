package unnamed

import androidx.compose.runtime.MutableState

class ResetSelectionLambda(
    val first: MutableState<Any?><Int?>,
    val second: MutableState<Any?><Int?>,
) : suspend (g82) -> Unit {
    override suspend fun
            invoke(scope: g82) {
        // Both holders get -1, not null.
        first.value = -1
        second.value = -1
    }
}
