package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/** Stores the received string in the captured reference. */
class ElementSetterLambda(@JvmField val ref: Ref.ObjectRef<String>) : Lambda<Unit>(1), (String) -> Unit {

    /**
     * Overwrites any earlier value, so the last call wins.
     */
    override fun invoke(it: String) {
        ref.element = it
    }
}
