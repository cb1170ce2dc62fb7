/*
 * Subtracts each numeric argument from a shared FloatRef and passes the new total to callback.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class FloatRefSubtractor(
    val value: Ref.FloatRef,
    val callback: Function1<Float, Unit>
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(delta: Any?) {
        // Any Number is accepted; other values fail the cast.
        val amount: Float = (delta as Number).toFloat()
        value.element -= amount
        val remaining: Float = value.element
        callback.invoke(remaining)
    }

}
