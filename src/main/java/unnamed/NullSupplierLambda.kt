/*
 * Zero-argument function that always returns null; the companion holds one shared instance.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class NullSupplierLambda(arity: Int) : Lambda<Any?>(arity), Function0<Any?> {
    companion object {
        @JvmField
        val instance = NullSupplierLambda(0)
    }

    override fun invoke(): Any? = null
}
