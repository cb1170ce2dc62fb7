/*
 * Collects arguments, deep links, actions and an optional route, then build() has the navigator
 * that the provider returns for ac7 create a wb7 and copies them onto it. Callers fill the
 * collections first. build applies them in a fixed order: arguments, then deep links, then
 * actions, then route and id.
 */
package unnamed

import java.util.ArrayList
import java.util.LinkedHashMap

class NavDestinationBuilder(
    provider: hd7,
    startDestination: String,
    route: String?
) {
    /**
     * The cast is unchecked, so the navigator registered for ac7 must create wb7 destinations.
     */
    @Suppress("UNCHECKED_CAST")
    val navigator = (provider.b(ac7::class) as gd7<wb7>)
    val destinationId: Int = -1
    val route: String? = route
    val arguments = LinkedHashMap<String, ab7>()
    val deepLinks = ArrayList<tb7>()
    val actions = LinkedHashMap<Int, Any?>()
    val children = ArrayList<wb7>()
    val provider = provider
    val startDestination = startDestination


    fun build(): wb7 {
        val navDestination = navigator.a()
        navDestination.c = null

        arguments.forEach { (key, value) ->
            navDestination.f.put(key, value)
        }
        deepLinks.forEach { deepLink ->
            navDestination.d(deepLink)
        }

        // If the map holds any action and the destination is an sb, the build fails. An empty map
        // skips both checks.
        for ((key, value) in actions) {
            Checks.checkAction(value)

            if (navDestination is sb) {
                throw UnsupportedOperationException("Cannot add action $key to $navDestination as it does not support actions, indicating that it is a terminal destination in your navigation graph and will never trigger actions.")
            } else {
                // Id 0 is refused. The key is registered together with its action value.
                require(key != 0) { "Cannot have an action with actionId 0" }
                navDestination.e.e(key, value)
            }
        }

        // A null route leaves the destination's route as the navigator created it.
        if (route != null) {
            navDestination.o(route)
        }

        if (destinationId != -1) {
            navDestination.g = destinationId
        }
        return navDestination
    }
}
