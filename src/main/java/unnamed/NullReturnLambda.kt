/*
 * Function that ignores its argument and always returns null, shared through DEFAULT_INSTANCE.
 */
package unnamed

class NullReturnLambda : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
    companion object {
        val DEFAULT_INSTANCE: NullReturnLambda = NullReturnLambda()
    }
}
