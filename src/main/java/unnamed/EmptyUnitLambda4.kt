/*
 * A no-argument function object whose invoke does nothing; EMPTY is a shared instance.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class EmptyUnitLambda4(arity: Int) : Lambda<Unit>(arity), Function0<Unit> {

    companion object {
        @JvmField
        val EMPTY = EmptyUnitLambda4(0)
    }

    override fun invoke() {
    }
}
