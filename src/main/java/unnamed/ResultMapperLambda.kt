/*
 * Arity 0 builds a ScrollObserver over inner, and any other arity invalidates inner and returns
 * Unit.
 */
package unnamed

class ResultMapperLambda(private val inner: ScrollTarget, val arity: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any = when (this.arity) {
        0 -> ScrollObserver(inner, 5)

        else -> {
            inner.invalidate()
            Unit
        }
    }
}
