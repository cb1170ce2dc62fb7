package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Stand-in for rtplibrary's surface video encoder (a device encoder fed by the GL pipeline). Once
 * prepared it has an input surface; from start it makes the frames itself, fps a second, as H.264
 * access units (a key frame every iFrameInterval seconds) with the encoder's SPS and PPS, and hands
 * its format and each frame to the callback. It sees no camera pixels.
 */
public final class VideoEncoderHandle {
    private static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, (byte) 0xC0, 0x1F, (byte) 0xDA, 0x01, 0x40, 0x16, (byte) 0xE8};
    private static final byte[] PPS = {0, 0, 0, 1, 0x68, (byte) 0xCE, 0x3C, (byte) 0x80};

    public final EncoderCallback callback;
    public int width = 1280;
    public int height = 720;
    public int fps = 30;
    public int bitrate = 1200 * 1024;
    public int rotation = 90;
    public int iFrameInterval = 1;
    public Surface inputSurface;
    private volatile Thread frameThread;
    private volatile boolean formatSent;

    public VideoEncoderHandle(EncoderCallback callback) {
        this.callback = callback;
    }

    /**
     * Always returns true and ignores format, avcProfile and avcLevel, whereas a MediaCodec
     * encoder configured with these settings can reject an unsupported size, profile, level or
     * bitrate, so a failed prepare never shows up here.
     */
    public boolean prepare(int width, int height, int fps, int bitrate, int rotation, int iFrameInterval,
                           EncoderInputFormat format, int avcProfile, int avcLevel) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        this.rotation = rotation;
        this.iFrameInterval = iFrameInterval;
        inputSurface = new Surface(new SurfaceTexture(0));
        formatSent = false;
        return true;
    }

    public boolean isRunning() {
        return frameThread != null;
    }

    /** Starts making frames (a new key frame comes at once when it is already running). */
    public synchronized void prepareForRecording() {
        formatSent = false;
        if (frameThread != null) {
            return;
        }
        Thread thread = new Thread(this::makeFrames, "VideoEncoderStandIn");
        frameThread = thread;
        thread.start();
    }

    public void start() {
        prepareForRecording();
    }

    public void stop(boolean resetTimeBase) {
        Thread thread;
        synchronized (this) {
            thread = frameThread;
            frameThread = null;
        }
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        if (resetTimeBase) {
            EncoderClock.presentationTimeBaseUs = 0;
        }
    }

    public MediaFormat outputFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setByteBuffer("csd-0", ByteBuffer.wrap(SPS));
        format.setByteBuffer("csd-1", ByteBuffer.wrap(PPS));
        return format;
    }

    private void makeFrames() {
        long frameUs = 1_000_000L / Math.max(1, fps);
        long index = 0;
        int keyEvery = Math.max(1, fps * Math.max(1, iFrameInterval));
        while (frameThread == Thread.currentThread()) {
            boolean key = false;
            if (!formatSent) {
                formatSent = true;
                index = 0;
                callback.onFormat(outputFormat());
            }
            if (index % keyEvery == 0) {
                key = true;
            }
            byte[] frame = {0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) (index >> 24), (byte) (index >> 16),
                    (byte) (index >> 8), (byte) index};
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long base = EncoderClock.presentationTimeBaseUs;
            long now = System.nanoTime() / 1000L;
            info.set(0, frame.length, base == 0 ? now : now - base, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            callback.onBuffer(ByteBuffer.wrap(frame), info);
            index++;
            try {
                Thread.sleep(frameUs / 1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
