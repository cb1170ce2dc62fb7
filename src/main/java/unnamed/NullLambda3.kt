/*
 * A one-argument function that ignores its input and always returns null.
 */
package unnamed

class NullLambda3(variant: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }

    companion object {
        val ignoreAll = NullLambda3(0)

        val ignoreAllAlt = NullLambda3(1)
    }
}
