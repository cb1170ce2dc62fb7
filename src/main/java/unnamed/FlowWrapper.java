package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

/**
 * Wraps a state flow; fusing it with a buffer of at most one element that drops the oldest
 * values returns this flow unchanged.
 */
public final class FlowWrapper implements Flow<Integer>, Flow2, FlowWrapperMarker {
  public final Flow<Integer> source;

  public FlowWrapper(StateFlowImpl source) {
    this.source = source;
  }

  @Override
  public final Flow2 fuse(
      CoroutineContext context,
      int capacity,
      BufferOverflow onBufferOverflow) {
    return ((capacity >= 0 && capacity < 2) || capacity == -2)
      && onBufferOverflow == BufferOverflow.DROP_OLDEST ? this : FlowFusion.fuse(this, context, capacity, onBufferOverflow);
  }

  @Override
  public final Object collect(FlowCollector2 collector, Continuation continuation) {
    return source.collect(collector, continuation);
  }

  @Override
  public final Object getValue() {
    return source.getValue();
  }
}
