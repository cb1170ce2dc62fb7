/*
 * A shared no-argument function that does nothing, with INSTANCE created at arity 0.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class EmptyUnitLambda(arity: Int) : Lambda<Unit>(arity), Function0<Unit> {
    override fun invoke() {

    }

    companion object {
        @JvmField
        val INSTANCE = EmptyUnitLambda(0)
    }
}
