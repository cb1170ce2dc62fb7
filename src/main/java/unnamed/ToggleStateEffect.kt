package unnamed

import androidx.compose.runtime.MutableState

class ToggleStateEffect(
    val related: State,
    val item: State,
    val range: MutableState<Boolean>
) : suspend (Boolean) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(checked: Boolean) {
        @Suppress("UNUSED_VARIABLE")
        val toggleSize = ToggleDimensions.size
        // Only report and flip when the new value differs from the current one
        if ((related.value as Boolean) != checked) {
            (item.value as Function1<Any?, Any?>?)?.invoke(checked)
            range.value = !(range.value as Boolean)
        }
    }
}
