package unnamed

import kotlin.jvm.internal.Lambda

// Accepts either event type and returns Unit without further handling.
class UnitEventLambda(val variant: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    /**
     * Variant 0 casts the argument to ActivityEvent and any other variant to PlacementScope;
     * another non-null type throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> p1 as ActivityEvent?
            else -> p1 as PlacementScope?
        }
    }

    companion object {
        @JvmField
        val SHOW_EVENT_INSTANCE = UnitEventLambda(0)

        @JvmField
        val DISMISS_EVENT_INSTANCE = UnitEventLambda(1)
    }
}
