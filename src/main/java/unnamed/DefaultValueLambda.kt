/*
 * Is a singleton no-argument function that returns DefaultValueHolder.INSTANCE on every call.
 */
package unnamed

object DefaultValueLambda : () -> Any? {
    override fun invoke(): Any? {
        return DefaultValueHolder.INSTANCE
    }
}
