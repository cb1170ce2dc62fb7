/*
 * Singleton function object that takes no arguments and always returns null.
 */
package unnamed

object NullSupplier : () -> Any? {

    override fun invoke(): Any? = null
}
