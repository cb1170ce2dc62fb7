/*
 * Adapts a MediaCodec to the CodecAdapter interface, mostly by forwarding calls directly. Below
 * API 21 it reads buffers from arrays cached at construction and refreshed when the codec reports
 * that output buffers changed. From API 21 on, it asks the codec for each buffer by index. Dequeue
 * calls use a zero timeout, so they return at once.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;

public final class MediaCodecAdapter implements CodecAdapter {

    public final MediaCodec codec;
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;

    public MediaCodecAdapter(MediaCodec codec) {
        this.codec = codec;
        // Before API 21, codecs expose buffers only as whole arrays, so the arrays are fetched
        // once here and indexed later.
        if (Util.SDK_INT < 21) {
            this.inputBuffers = codec.getInputBuffers();
            this.outputBuffers = codec.getOutputBuffers();
        }
    }

    @Override
    public final ByteBuffer getInputBuffer(int bufferIndex) {
        if (Util.SDK_INT >= 21) {
            return this.codec.getInputBuffer(bufferIndex);
        }
        return this.inputBuffers[bufferIndex];
    }

    @Override
    public final ByteBuffer getOutputBuffer(int bufferIndex) {
        if (Util.SDK_INT >= 21) {
            return this.codec.getOutputBuffer(bufferIndex);
        }
        return this.outputBuffers[bufferIndex];
    }

    @Override
    public final MediaFormat getOutputFormat() {
        return this.codec.getOutputFormat();
    }

    @Override
    public final void flush() {
        this.codec.flush();
    }

    @Override
    public final void setVideoScalingMode(int videoScalingMode) {
        this.codec.setVideoScalingMode(videoScalingMode);
    }

    @Override
    public final void setOutputSurface(Surface surface) {
        this.codec.setOutputSurface(surface);
    }

    @Override
    public final void release() {
        // The cached arrays are dropped before the codec is released, so any later pre-21 buffer
        // lookup throws NullPointerException.
        this.inputBuffers = null;
        this.outputBuffers = null;
        this.codec.release();
    }

    @Override
    public final int dequeueInputBufferIndex() {
        return this.codec.dequeueInputBuffer(0);
    }

    @Override
    public final int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo) {
        int outIndex;
        do {
            outIndex = this.codec.dequeueOutputBuffer(bufferInfo, 0);
            // -3 is MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED. Below API 21 the cached array is
            // refreshed first; at every level the dequeue is retried until some other index or
            // status comes back.
            if (Util.SDK_INT < 21 && outIndex == -3) {
                this.outputBuffers = this.codec.getOutputBuffers();
                continue;
            }
        } while (outIndex == -3);
        return outIndex;
    }

    @Override
    public final void renderOutputBuffer(int bufferIndex, boolean render) {
        // When render is false, the buffer is returned to the codec without being shown.
        this.codec.releaseOutputBuffer(bufferIndex, render);
    }

    @Override
    public final void releaseOutputBufferAt(int bufferIndex, long renderTimestampNs) {
        this.codec.releaseOutputBuffer(bufferIndex, renderTimestampNs);
    }

    @Override
    public final void setOnFrameRenderedListener(final PlaybackMessageHandler listener, Handler handler) {
        final int i = 3;
        FrameRenderedListener frameRenderedListener = new FrameRenderedListener(this, listener, i);
        this.codec.setOnFrameRenderedListener(frameRenderedListener, handler);
    }

    @Override
    public final void queueInputBuffer(int index, int size, long presentationTimeUs, int flags) {
        // Input data is always read from offset 0 of the buffer.
        this.codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public final void queueSecureInputBuffer(int index, CryptoInfo cryptoInfo, long presentationTimeUs) {
        // Passes the wrapped platform CryptoInfo with offset 0 and no flags.
        this.codec.queueSecureInputBuffer(index, 0, cryptoInfo.cryptoInfo, presentationTimeUs, 0);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setParameters(Bundle bundle) {
        this.codec.setParameters(bundle);
    }
}
