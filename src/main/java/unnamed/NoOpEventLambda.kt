/*
 * Ignores the back stack entry and the changed flags, and calls j40.o(6, composer, null) each
 * time.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry

object NoOpEventLambda : (NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(it: NavBackStackEntry, composer: Composer, changed: Int) {
        j40.o(6, composer, null)
    }
}
