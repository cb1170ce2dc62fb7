/*
 * Function object that returns a back-stack entry's value property.
 */
package unnamed

import androidx.navigation.NavBackStackEntry

object FieldSelectorLambda : (NavBackStackEntry) -> Any? {
    override fun invoke(o: NavBackStackEntry): Any? = o.value
}
