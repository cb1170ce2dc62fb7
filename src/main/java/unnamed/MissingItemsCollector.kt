package unnamed

import kotlinx.coroutines.CoroutineScope
import androidx.navigation.compose.DialogNavigator

class MissingItemsCollector(
    private val source: ActionCoordinator,
    private val holder: DialogNavigator,
    private val excluded: SnapshotStateBacking,
) : suspend (CoroutineScope) -> kotlin.Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (entry in source.value) {
            // The back stack is read again for every entry, since each removal may change it
            val nav = holder.state
            val existing = nav.backStack.entries.value
            // Skips entries still in the back stack or in excluded; only the others are passed to
            // remove.
            if (entry in existing || entry in excluded) continue
            nav.remove(entry)
        }
    }
}
