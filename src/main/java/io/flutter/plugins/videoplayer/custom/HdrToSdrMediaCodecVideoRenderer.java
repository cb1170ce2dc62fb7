package io.flutter.plugins.videoplayer.custom;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;
import android.view.Surface;

import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;
import unnamed.SinkProvider;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

/**
 * Video renderer that exposes its output surface and forwards an output format change only when it
 * differs from the last format forwarded.
 */
public class HdrToSdrMediaCodecVideoRenderer extends MediaCodecVideoRenderer {
    private Format outputFormat;
    
    public HdrToSdrMediaCodecVideoRenderer(Context context, MediaCodecAdapter.Factory codecAdapterFactory, 
                                          MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs, 
                                          boolean enableDecoderFallback, Handler eventHandler, 
                                          VideoRendererEventListener eventListener, int maxDroppedFramesToNotify, 
                                          float assumedMinimumCodecOperatingRate, SinkProvider videoSink) {
        super(context, codecAdapterFactory, mediaCodecSelector, allowedJoiningTimeMs, 
              enableDecoderFallback, eventHandler, eventListener, maxDroppedFramesToNotify, 
              assumedMinimumCodecOperatingRate, videoSink);
    }

    /**
     * Used by the factory's size listener to give the compositing sink this renderer's surface as
     * its output.
     */
    public Surface getDisplaySurface() {
        return getSurface();
    }

    // Forwards the first output format and any later one that differs from the last forwarded.
    @Override
    public void onOutputFormatChanged(Format newOutputFormat, MediaFormat mediaFormatCallBack) {
        // outputFormat holds the most recently forwarded format, so each later format is compared
        // with it. A switch back to an earlier format is therefore forwarded.
        if (outputFormat == null) {
            outputFormat = newOutputFormat;
            super.onOutputFormatChanged(newOutputFormat, mediaFormatCallBack);
        } else if (!outputFormat.equals(newOutputFormat)) {
            outputFormat = newOutputFormat;
            super.onOutputFormatChanged(newOutputFormat, mediaFormatCallBack);
        }
    }
}
