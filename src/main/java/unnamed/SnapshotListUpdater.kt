/*
 * When enabled, publishes FontImporter.defaultFonts in reverse order to listState, and if the list
 * is non-empty makes its first element, the last default font, current and reports it to
 * onChanged; when disabled, neither state nor callback is touched.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class SnapshotListUpdater(
    private val enabled: Boolean,
    private val onChanged: (TypefaceResource) -> Unit,
    private val listState: StateHolder<List<TypefaceResource>>,
    private val currentState: StateHolder<TypefaceResource?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (enabled) {
            val reversed = FontImporter.defaultFonts.value.reversed()
            listState.value = reversed
            if (reversed.isNotEmpty()) {
                val value: TypefaceResource = reversed.first()
                currentState.value = value
                val last: TypefaceResource = reversed.first()
                onChanged(last)
            }
        }
    }
}
