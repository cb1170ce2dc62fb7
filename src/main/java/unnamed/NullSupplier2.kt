/*
 * A no-argument function that always returns null, shared through INSTANCE.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class NullSupplier2 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = NullSupplier2()
    }
}
