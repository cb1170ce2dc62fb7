/*
 * Single-argument function that returns its argument unchanged; instance is shared.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class IdentityFunction(arity: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = it

    companion object {
        @JvmField
        val instance = IdentityFunction(1)
    }
}
