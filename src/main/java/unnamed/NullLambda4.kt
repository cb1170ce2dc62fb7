/*
 * Provides one shared function object that ignores its argument and returns null.
 */
package unnamed

internal object NullLambda4 : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return null
    }
}
