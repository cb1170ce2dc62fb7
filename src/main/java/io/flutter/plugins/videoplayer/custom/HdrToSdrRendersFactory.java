/*
 * Builds player renderers whose video renderer sends decoded frames through one compositing sink
 * provider that uses an HdrToSdrVideoGraph factory for its video graph. The constructor builds
 * that provider once, with a frame release control whose timing hooks all answer false.
 * buildVideoRenderers creates the renderer with that shared provider. It also registers a listener
 * that, on each video size change, resizes the Flutter surface texture and points the sink's
 * output at the renderer's surface. The surface texture entry is stored so that listener can reach
 * it.
 */
package io.flutter.plugins.videoplayer.custom;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;

import io.flutter.view.TextureRegistry;

import java.util.ArrayList;

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import unnamed.CompositingSinkProvider;
import unnamed.FrameProcessingError;
import androidx.media3.exoplayer.video.VideoFrameReleaseControl;
import androidx.media3.exoplayer.video.VideoFrameReleaseControl.FrameTimingEvaluator;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import unnamed.SinkListener;
import unnamed.SinkProviderBuilder;
import androidx.media3.common.util.Size;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public class HdrToSdrRendersFactory extends DefaultRenderersFactory {
    /**
     * A field initializer runs before the constructor body, so this factory already exists when
     * the builder is given it.
     */
    private final HdrToSdrVideoGraph.Factory previewingVideoGraphFactory = new HdrToSdrVideoGraph.Factory();
    private final CompositingSinkProvider compositingVideoSinkProvider;
    private TextureRegistry.SurfaceTextureEntry surfaceTextureEntry;

    public HdrToSdrRendersFactory(Context context, TextureRegistry.SurfaceTextureEntry surfaceTextureEntry) {
        super(context);
        // The release control is built after super(context) returns and uses only the context, so
        // no other field of this factory has to be set first.
        SinkProviderBuilder provider = new SinkProviderBuilder(context, this.createVideoFrameReleaseControl(context));
        provider.videoGraphFactory = this.previewingVideoGraphFactory;
        this.compositingVideoSinkProvider = provider.build();
        this.surfaceTextureEntry = surfaceTextureEntry;
    }

    /**
     * Static accessor that the anonymous listener in buildVideoRenderers uses to reach the entry
     * through the enclosing instance.
     */
    public static TextureRegistry.SurfaceTextureEntry getSurfaceTextureEntry(HdrToSdrRendersFactory factory) {
        return factory.surfaceTextureEntry;
    }

    private VideoFrameReleaseControl createVideoFrameReleaseControl(Context context) {
        // Each of the three hooks returns false, so this evaluator never forces a release, never
        // drops a frame and never ignores a frame, whatever the early or elapsed times are.
        FrameTimingEvaluator frameTimingEvaluator = new FrameTimingEvaluator() {
            @Override
            public boolean shouldForceReleaseFrame(long earlyUs, long elapsedSinceLastReleaseUs) {
                return false;
            }

            @Override
            public boolean shouldDropFrame(long earlyUs, long elapsedRealtimeUs, boolean isLastFrame) {
                return false;
            }

            @Override
            public boolean shouldIgnoreFrame(long earlyUs, long elapsedRealtimeUs, long positionUs, boolean isLastFrame, boolean treatDroppedBuffersAsSkipped) {
                return false;
            }
        };
        return new VideoFrameReleaseControl(context, frameTimingEvaluator, 0L);
    }

    @Override
    public void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener, long allowedJoiningTimeMs, ArrayList<Renderer> out) {
        // Decoder fallback is passed as true whatever enableDecoderFallback says, with 50 and
        // 30.0F as the dropped-frame notify count and assumed minimum operating rate. Every
        // renderer built here shares the one provider made in the constructor.
        final HdrToSdrMediaCodecVideoRenderer videoRenderer = new HdrToSdrMediaCodecVideoRenderer(context, this.getCodecAdapterFactory(), mediaCodecSelector, allowedJoiningTimeMs, true, eventHandler, eventListener, 50, 30.0F, this.compositingVideoSinkProvider);
        out.add(videoRenderer);
        CompositingSinkProvider sinkProvider = this.compositingVideoSinkProvider;
        // Only size changes do work here; dropped frames, the first rendered frame and processing
        // errors reach callbacks with empty bodies.
        SinkListener preview = new SinkListener() {
            @Override
            public void onVideoSizeChanged(CompositingSinkProvider videoSink, VideoSize videoSize) {
                SurfaceTexture texture = HdrToSdrRendersFactory.getSurfaceTextureEntry(HdrToSdrRendersFactory.this).surfaceTexture();
                // The texture buffer is sized to the video first, so the surface given to the sink
                // matches it; a 1920x1080 video gets a 1920x1080 buffer and a Size of 1920x1080.
                texture.setDefaultBufferSize(videoSize.width, videoSize.height);
                videoSink.setOutputSurfaceInfo(videoRenderer.getDisplaySurface(), new Size(videoSize.width, videoSize.height));
            }

            @Override
            public void onFrameDropped(CompositingSinkProvider videoSink) {
            }

            @Override
            public void onFirstFrameRendered(CompositingSinkProvider videoSink) {
            }

            @Override
            public void onError(CompositingSinkProvider videoSink, FrameProcessingError videoFrameProcessingException) {
            }
        };
        // The listener joins the provider's shared list, so each call of this method adds one more
        // listener to the same provider.
        sinkProvider.listeners.add(preview);
    }
}
