/*
 * Chooses a navigation transition result for an AnimatedContentTransitionScope. The mode and the
 * boolean in state.c pick one of four handler slots on ComposeNavigator.Destination. The code then
 * walks the destination's hierarchy for the first handler that returns non-null, and otherwise
 * falls back to the enabled or disabled resolver.
 */
package unnamed

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.ComposeNavigator

class ComposeNavigatorResolver(
    private val state: ComposeNavigator,
    private val enabledResolver: (AnimatedContentTransitionScope<NavBackStackEntry>) -> Any?,
    private val disabledResolver: (AnimatedContentTransitionScope<NavBackStackEntry>) -> Any?,
    private val mode: Int
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> Any? {
    override fun invoke(
        transition: AnimatedContentTransitionScope<NavBackStackEntry>
    ): Any? {
        // The cast is needed because the handlers take br, not the scope interface.
        val scope = transition as br
        // In mode 0, the entry comes from scope.c() and uses slots m or k. Any other mode reads
        // scope.a() and uses slots n or l.
        return when (mode) {
            0 -> {
                val destination = (scope.c() as NavBackStackEntry).destination as ComposeNavigator.Destination
                // When state.c holds true, slot m is used with enabledResolver. When it holds
                // false, slot k is used with disabledResolver.
                if (state.c.value as Boolean) {
                    resolve(
                        destination = destination,
                        transition = scope,
                        handlerResolver = { it.m },
                        fallbackResolver = this.enabledResolver
                    )
                } else {
                    resolve(
                        destination = destination,
                        transition = scope,
                        handlerResolver = { it.k },
                        fallbackResolver = this.disabledResolver
                    )
                }
            }

            else -> {
                val destination = (scope.a() as NavBackStackEntry).destination as ComposeNavigator.Destination
                // The same boolean choice applies here: true selects slot n with enabledResolver,
                // and false selects slot l with disabledResolver.
                if (state.c.value as Boolean) {
                    resolve(
                        destination = destination,
                        transition = scope,
                        handlerResolver = { it.n },
                        fallbackResolver = this.enabledResolver
                    )
                } else {
                    resolve(
                        destination = destination,
                        transition = scope,
                        handlerResolver = { it.l },
                        fallbackResolver = this.disabledResolver
                    )
                }
            }
        }
    }

    // Walks the destination's hierarchy and uses the first non-null handler result,
    // falling back to the given resolver.
    private fun resolve(
        destination: ComposeNavigator.Destination,
        transition: br,
        handlerResolver: (ComposeNavigator.Destination) -> ((br) -> Any?)?,
        fallbackResolver: (AnimatedContentTransitionScope<NavBackStackEntry>) -> Any?
    ): Any? {
        // Entries that are not ComposeNavigator.Destination, or have no handler, are skipped. The fallback runs only when
        // no entry yields a value, including when the sequence is empty.
        return destination.hierarchy.firstNotNullOfOrNull { dest ->
            val handler = when (dest) {
                is ComposeNavigator.Destination -> handlerResolver(dest)

                else -> null
            }
            // A handler that is missing or returns null lets the search move on to the next
            // hierarchy entry.
            handler?.invoke(transition)
        } ?: fallbackResolver(transition)
    }
}
