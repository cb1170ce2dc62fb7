/*
 * When signal.b() equals signal.c.value, every item of itemsState.value goes to handler.b().b, and
 * map entries whose key differs from signal.c.value.f are dropped.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import androidx.navigation.NavBackStackEntry

class  ClearStaleEntriesLambda (
    private val signal: DispatchOwner,
    private val entries: MutableMap<Int, NavBackStackEntry>,
    private val itemsState: ActionCoordinator,
    private val handler: Repository,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        if (signal.b() == signal.c.value) {


            (itemsState.value).forEach {
                handler.b().b(it)
            }

            // filterKeys returns a new map, so entries can be changed while this copy is walked.
            entries.filterKeys {
                it != (signal.c.value).f
            }.forEach {
                entries.remove(it.key)
            }
        }
    }
}
