/*
 * Wraps a two-argument function as a Comparator; both mode branches call it the same way.
 */
package unnamed

class FunctionComparator(
    val comparison: (Any?, Any?) -> Int,
    val mode: Int,
) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?) = when (mode) {
        0 -> comparison(a, b)
        else -> comparison(a, b)
    }
}
