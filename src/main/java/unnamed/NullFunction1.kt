/*
 * A shared one-argument function that ignores its input and returns null.
 */
package unnamed

object NullFunction1 : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return null
    }
}
