/*
 * Stores the new value in one of the two cached inputs of a CombinedSourceLiveData, then publishes
 * combine applied to both inputs. A change on either source is combined with the other's latest
 * value.
 */
package unnamed

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class CombineLambda(
    @JvmField val state: CombinedSourceLiveData<Any?, Any?, Any?>,
    @JvmField val slot: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (slot) {
            0 -> {
                state.firstValue = p1
                state.setValue(state.combine.invoke(p1, state.secondValue))
            }
            else -> {
                state.secondValue = p1
                state.setValue(state.combine.invoke(state.firstValue, p1))
            }
        }
    }
}
