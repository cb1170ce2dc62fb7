/*
 * Is a singleton that takes a nullable entry, composer and flags and does nothing.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry

object NoOpEventLambda2 : (NavBackStackEntry?, Composer?, Int) -> Unit {
    override fun invoke(it: NavBackStackEntry?, composer: Composer?, changed: Int) {
    }
}
