/*
 * Function object of one argument that accepts every VisibilityState by returning true, shared
 * through the single ALWAYS_TRUE instance.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class AlwaysTrueFilter(arity: Int) : Lambda<Boolean>(arity), Function1<VisibilityState, Boolean> {

    override fun invoke(p1: VisibilityState): Boolean {
        return true
    }

    companion object {
        @JvmField
        val ALWAYS_TRUE = AlwaysTrueFilter(1)
    }
}
