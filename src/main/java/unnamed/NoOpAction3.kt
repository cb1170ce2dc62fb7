/*
 * A zero-argument callback that does nothing, shared through the NO_OP instance of arity 0.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class NoOpAction3(arity: Int) : Lambda<Unit>(arity), Function0<Unit> {
    override fun invoke() {
    }

    companion object {
        @JvmField
        val NO_OP: NoOpAction3 = NoOpAction3(0)
    }
}
