/*
 * Routes each event to one of three callbacks by its type; an event of any other type triggers
 * none of them.
 */
package unnamed

class EventDispatchCollector(
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val onThird: () -> Unit,
) {
    suspend fun collect(event: PagStyleState) {
        val e = event
        when (e) {
            is FirstEvent -> onFirst()
            is SecondEvent -> onSecond()
            is ThirdEvent -> onThird()
        }
    }
}
