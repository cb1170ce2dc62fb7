/*
 * Mode 0 checks a value against the predicate, giving true when the predicate is null; other modes
 * cast the value to a map and wrap it in MapSource.
 */
package unnamed

class PredicateMapperLambda(
    val predicate: LayoutState?,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                predicate?.matches(p1) ?: true
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                p1 as Map<Any?, Any?>
                MapSource(predicate, p1)
            }
        }
    }
}
