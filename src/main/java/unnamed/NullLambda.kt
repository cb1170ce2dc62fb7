/*
 * Function that ignores its argument and always returns null. One shared instance lives in
 * nullProvider.
 */
package unnamed

class NullLambda : Function1<Any?, Nothing?> {
    override fun invoke(o: Any?): Nothing? = null

    companion object {
        val nullProvider = NullLambda()
    }
}
