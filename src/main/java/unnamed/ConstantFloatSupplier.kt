/*
 * Wraps one Float as a no-argument function that returns it on every call.
 */
package unnamed

internal class ConstantFloatSupplier(private val value: Float) : Function0<Float> {
    override fun invoke(): Float = value
}
