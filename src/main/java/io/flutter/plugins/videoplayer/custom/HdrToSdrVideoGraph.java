/*
 * Runs a single-input video graph that also serves as the preview graph the sink provider builds
 * through the Factory. The Factory checks the input color info: input whose transfer marks it as
 * HDR gets a replacement output spec, and any other input keeps its own. renderOutputFrame queues
 * one render task on the input processor's executor. It is allowed only when that processor does
 * not render frames automatically.
 */
package io.flutter.plugins.videoplayer.custom;

import android.content.Context;

import androidx.media3.effect.DefaultVideoFrameProcessor.Factory.Builder;

import java.util.List;
import java.util.concurrent.Executor;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.ColorInfo;
import androidx.media3.effect.DefaultVideoFrameProcessor;
import androidx.media3.common.VideoFrameProcessor;
import unnamed.GraphErrorListener;
import androidx.media3.effect.SingleInputVideoGraph;
import unnamed.OutputFrameListener;
import unnamed.PreviewGraph;
import unnamed.PreviewGraphFactory;
import unnamed.RenderFrameTask;
import androidx.media3.common.Effect;

public final class HdrToSdrVideoGraph extends SingleInputVideoGraph implements PreviewGraph {
    /**
     * The listener arguments are passed to super with the output-frame listener ahead of the error
     * listener, and null goes in the slot between the executor and the timestamp offset.
     */
    private HdrToSdrVideoGraph(Context context, VideoFrameProcessor.Factory videoFrameProcessorFactory, ColorInfo outputColorInfo, GraphErrorListener errorListener, OutputFrameListener onOutputFrameAvailableListener, Executor videoGraphExecutor, long initialTimestampOffsetUs) {
        super(context, videoFrameProcessorFactory, outputColorInfo, onOutputFrameAvailableListener, errorListener, videoGraphExecutor, null, initialTimestampOffsetUs);
    }

    /**
     * The trailing int is never read; this overload only delegates to the private constructor, and
     * the Factory passes 0.
     */
    public HdrToSdrVideoGraph(Context context, VideoFrameProcessor.Factory videoFrameProcessorFactory, ColorInfo outputColorInfo, GraphErrorListener errorListener, OutputFrameListener onOutputFrameAvailableListener, Executor videoGraphExecutor, long initialTimestampOffsetUs, int unused) {
        this(context, videoFrameProcessorFactory, outputColorInfo, errorListener, onOutputFrameAvailableListener, videoGraphExecutor, initialTimestampOffsetUs);
    }

    /**
     * Public wrapper through which the Factory reaches the private check; a null colorInfo throws
     * NullPointerException on the field read.
     */
    public static boolean isHdrFormat(ColorInfo colorInfo) {
        return isHdr(colorInfo);
    }

    // Transfer values 6 and 7 are treated as HDR.
    private static boolean isHdr(ColorInfo colorInfo) {
        return colorInfo.colorTransfer == 6 || colorInfo.colorTransfer == 7;
    }

    @Override
    public void renderOutputFrame(long renderTimeNs) {
        // The processor at the input index is cast to DefaultVideoFrameProcessor, so a factory
        // that builds some other processor type makes this throw ClassCastException.
        DefaultVideoFrameProcessor videoFrameProcessor = (DefaultVideoFrameProcessor)this.getProcessor(this.getInputIndex());
        // Assertions.checkState throws IllegalStateException with this message when automatic
        // rendering is on.
        Assertions.checkState(!videoFrameProcessor.renderFramesAutomatically, "Calling this method is not allowed when renderFramesAutomatically is enabled");
        // The task is only queued, so this returns before the frame at renderTimeNs is actually
        // rendered.
        videoFrameProcessor.taskExecutor.submit(new RenderFrameTask(videoFrameProcessor, renderTimeNs));
    }

    public static final class Factory implements PreviewGraphFactory {
        private final VideoFrameProcessor.Factory videoFrameProcessorFactory;

        /**
         * The no-argument form builds a default processor factory, which yields
         * DefaultVideoFrameProcessor instances as renderOutputFrame expects.
         */
        public Factory() {
            this.videoFrameProcessorFactory = new DefaultVideoFrameProcessor.Factory.Builder().build();
        }

        public Factory(VideoFrameProcessor.Factory videoFrameProcessorFactory) {
            this.videoFrameProcessorFactory = videoFrameProcessorFactory;
        }

        @Override
        public PreviewGraph create(Context context, ColorInfo inputColorInfo, GraphErrorListener errorListener, OutputFrameListener listener, Executor listenerExecutor, List<Effect> effects, long initialTimestampOffsetUs) {
            // HDR input gets a replacement output color spec that keeps its color range.
            ColorInfo outputColorInfo = HdrToSdrVideoGraph.isHdrFormat(inputColorInfo) 
                ? new ColorInfo(1, inputColorInfo.colorRange, 10, null, -1, -1) 
                : inputColorInfo;
            // An input with colorTransfer 7 reaches the graph with the new spec, while one with
            // transfer 3 passes its own ColorInfo object through unchanged; listenerExecutor
            // becomes the graph's executor.
            return new HdrToSdrVideoGraph(context, videoFrameProcessorFactory, outputColorInfo, errorListener, listener, listenerExecutor, initialTimestampOffsetUs, 0);
        }
    }
}
