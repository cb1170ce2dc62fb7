/*
 * Wraps a transform function and an emit callback in a SegmentList holding a single segment of the
 * given count. The list is built in the constructor and returned unchanged by getPipeline.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class TransformPipeline extends PipelineProvider {
    public final SegmentList pipeline;
    public final Function1 onEmit;
    public final Function4 transform;

    public TransformPipeline(Function4 transform, Function1 onEmit, int count) {
        this.transform = transform;
        this.onEmit = onEmit;
        SegmentList segments = new SegmentList();
        segments.addSegment(count, new SegmentContent(onEmit, transform));
        this.pipeline = segments;
    }

    @Override
    public final SegmentList getPipeline() {
        return this.pipeline;
    }
}
