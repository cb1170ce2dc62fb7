/*
 * Receives frame-rendered callbacks from a MediaCodecAdapter through a Handler and forwards each
 * position to the owning FrameRenderer. Messages with what 0 carry a 64-bit position split over
 * arg1 and arg2, which handleMessage rejoins before calling seekToPosition.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class PlaybackMessageHandler implements Handler.Callback {
    public final Handler handler;
    public final FrameRenderer owner;

    public PlaybackMessageHandler(FrameRenderer renderer, MediaCodecAdapter mediaCodecAdapter) {
        this.owner = renderer;
        this.handler = Util.createHandler(this);
        mediaCodecAdapter.setCallback(this, this.handler);
    }

    public final void seekToPosition(long position) {
        FrameRenderer renderer = this.owner;
        // Does nothing when the renderer has moved to a different callback or has no codec, so
        // callbacks from an old codec are ignored.
        if (this != renderer.frameCallback || renderer.codec == null) {
            return;
        }
        // Long.MAX_VALUE marks end of output rather than a frame position.
        if (position == Long.MAX_VALUE) {
            renderer.outputStreamEnded = true;
            return;
        }
        try {
            renderer.updateOutputTime(position);
            renderer.prepareFrame();
            renderer.counters.renderedFrames++;
            renderer.onFrameRendered();
            renderer.onOutputProcessed(position);
        } catch (RendererException e) {
            // The failure is stored on the renderer rather than propagated out of the callback.
            this.owner.pendingException = e;
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        // Masking stops a negative int from filling the high bits, e.g. arg1 = 1 and arg2 = -1
        // give 0x1FFFFFFFF.
        int i = msg.arg1;
        int i2 = msg.arg2;
        int i3 = Util.SDK_INT;
        // arg1 and arg2 carry the high and low halves of the position
        seekToPosition(((0xffffffffL & i) << 32) | (i2 & 0xffffffffL));
        return true;
    }
}
