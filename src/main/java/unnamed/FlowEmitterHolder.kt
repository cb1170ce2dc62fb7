/*
 * Forwards each collected value to the LiveData in the shared ref via postValue, and drops values
 * while the ref is null.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import androidx.lifecycle.MutableLiveData

class FlowEmitterHolder(
    val holder: Ref.ObjectRef<MutableLiveData<EmittedValue>?>
) : FlowCollector<EmittedValue> {
    override suspend fun emit(value: EmittedValue) {
        holder.element?.postValue(value)
    }
}
