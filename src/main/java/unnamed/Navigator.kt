package unnamed

import androidx.navigation.NavBackStackEntry

/**
 * Base class that pushes and pops [NavBackStackEntry] entries through its attached [NavigatorState].
 */
public abstract class Navigator {

    public var _state: NavigatorState? = null

    public var isAttached = false

    /**
     * Creates a NavDestination associated with this Navigator.
     *
     * @return a new NavDestination
     */
    public abstract fun createDestination(): NavDestination

    /**
     * Throws IllegalStateException until _state has been set.
     */
    public val state: NavigatorState
        get() = checkNotNull(_state) { "You cannot access the Navigator's state until the Navigator is attached" }

    /**
     * Returns the destination to navigate to; by default the given [destination] itself.
     */
    public open fun resolveDestination(
            destination: NavDestination
    ): NavDestination? {
        return destination
    }

    /**
     * Pushes every entry whose destination resolves onto the back stack, in the order of [entries].
     *
     * @param entries entries to navigate to
     * @param navOptions additional options for navigation
     */
    public open fun navigate(
            entries: List<NavBackStackEntry>,
            navOptions: Options?
    ) {
        // Entries whose destination resolves to null are skipped; the rest are pushed in order.
        entries.asSequence().map { entry ->
            if (resolveDestination(entry.destination) != null) entry else null
        }.filterNotNull().forEach { destinationEntry ->
            state.push(destinationEntry)
        }
    }

    /**
     * Pops the provided [popUpTo] from the back stack.
     *
     * @param popUpTo entry to pop off the back stack
     * @param saveState whether the state of the popped entries should be saved
     */
    public open fun popBackStack(
            popUpTo: NavBackStackEntry,
            saveState: Boolean
    ) {
        val backStack = state.backStack.flow.value
        // Throws IllegalStateException when popUpTo is not on the back stack, so the backward walk
        // below always finds it.
        check(backStack.contains(popUpTo)) {
            "popBackStack was called with $popUpTo which does not exist in back stack $backStack"
        }
        // Walks from the top down. When isPopEnabled stays true, previous ends as popUpTo; if it
        // returns false at once, nothing is popped.
        val iterator = backStack.listIterator(backStack.size)
        var previous: NavBackStackEntry? = null
        while (isPopEnabled()) {
            previous = iterator.previous()
            if (previous == popUpTo) {
                break
            }
        }

        if (previous != null)
                state.pop(previous, saveState)
    }

    /**
     * Default always allows the walk; subclasses can stop it early.
     */
    public open fun isPopEnabled(): Boolean {
        return true
    }
}
