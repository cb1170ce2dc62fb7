/*
 * Supplier that returns the same fixed integer constant on every call.
 */
package unnamed

public object FlagValueLambda : Function0<Int> {

    override fun invoke(): Int = 33554432
}
