/*
 * Predicate that keeps only destinations whose id is absent from graph.destinationsById; both kind
 * values apply the same test.
 */
package unnamed

class BackStackFilterLambda(
    private val graph: AsrService,
    private val kind: Int
) : (NavDestination) -> Boolean {

    override fun invoke(entry: NavDestination): Boolean {
        return when(kind) {
            0 -> !graph.destinationsById.containsKey(entry.id)
            else -> !graph.destinationsById.containsKey(entry.id)
        }
    }
}
