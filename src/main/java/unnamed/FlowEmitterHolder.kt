package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class FlowEmitterHolder(
    val holder: Ref.ObjectRef<k87<EmittedValue>?>
) : FlowCollector<EmittedValue> {
    /**
     * Values emitted while the holder is still null are dropped, not queued.
     */
    override suspend fun emit(value: EmittedValue) {
        holder.element?.postValue(value)
    }
}
