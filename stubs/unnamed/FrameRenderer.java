package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Stand-in for rtplibrary's AAC audio encoder (a device encoder). It takes the microphone's PCM frames
 * while enabled and started, and hands the sink an AAC-LC format (its AudioSpecificConfig) and each
 * frame's bytes as one sample at the frame's capture time.
 */
public final class FrameRenderer implements DataSink {
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    public final BufferSink sink;
    public int sampleRate = 44100;
    public boolean stereo = false;
    public volatile boolean enabled;
    public volatile boolean running;
    private boolean formatSent;
    /** Callback the preview installs for its first frames; kept for the stream. */
    public CameraStateListener frameCallback;
    public boolean callbackPending;
    public int callbackCount;

    public FrameRenderer(BufferSink sink) {
        this.sink = sink;
    }

    public void prepare(int sampleRate, boolean stereo) {
        this.sampleRate = sampleRate;
        this.stereo = stereo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void start() {
        running = true;
        formatSent = false;
    }

    public synchronized void stop(boolean resetTimeBase) {
        running = false;
        if (resetTimeBase) {
            EncoderClock.presentationTimeBaseUs = 0;
        }
    }

    public MediaFormat outputFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, stereo ? 2 : 1);
        int index = 4;
        for (int i = 0; i < RATES.length; i++) {
            if (RATES[i] == sampleRate) index = i;
        }
        int channels = stereo ? 2 : 1;
        byte[] config = {(byte) ((2 << 3) | (index >> 1)), (byte) (((index & 1) << 7) | (channels << 3))};
        format.setByteBuffer("csd-0", ByteBuffer.wrap(config));
        return format;
    }

    @Override
    public synchronized void write(AudioFrame frame) {
        if (!running || !enabled || frame.getData() == null) {
            return;
        }
        if (!formatSent) {
            formatSent = true;
            sink.onAudioFormat(outputFormat());
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long base = EncoderClock.presentationTimeBaseUs;
        info.set(0, frame.getLength(), base == 0 ? frame.getTimestamp() : frame.getTimestamp() - base, 0);
        sink.onAudioBuffer(ByteBuffer.wrap(frame.getData(), frame.getOffset(), frame.getLength()).slice(), info);
    }
}
