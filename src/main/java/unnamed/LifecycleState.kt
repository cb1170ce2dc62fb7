/*
 * Ranks lifecycle states by declaration order, DESTROYED lowest, for isAtLeast.
 */
package unnamed

enum class LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    fun isAtLeast(state: LifecycleState): Boolean {
        return compareTo(state) >= 0
    }
}
