package unnamed

import kotlin.jvm.internal.Lambda

// Accepts a Boolean and does nothing with it.
class BooleanConsumerLambda(arity: Int) : Lambda<Unit>(arity), Function1<Boolean, Unit> {

    override operator fun invoke(p1: Boolean) {
    }

    companion object {
        /**
         * Shared instance. Arity 1 matches the single Boolean parameter.
         */
        val INSTANCE: BooleanConsumerLambda = BooleanConsumerLambda(1)
    }
}
