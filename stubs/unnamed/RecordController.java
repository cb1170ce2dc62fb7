package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.rennovel.foundation.log.Log;

import java.nio.ByteBuffer;

/**
 * Stand-in for rtplibrary's record controller: writes the encoders' samples into the stream's MP4
 * muxer. The stream creates the muxer and sets STARTED; the tracks are added and the muxer started
 * once the formats it waits for are known (video, and audio unless the recording has none), from the
 * first video key frame on; then every sample goes in with its time from the recording's start.
 */
public final class RecordController {
    public static final Log.Tag TAG = Log.Tag.Camera;

    public volatile RecordStatus status = RecordStatus.STOPPED;
    public MediaMuxer muxer;
    public MediaFormat videoFormat;
    public MediaFormat audioFormat;
    public int videoTrack = -1;
    public int audioTrack = -1;
    public boolean audioOnly;
    public boolean audioEnabled = true;
    private long startUs = -1;
    private long lastVideoUs = -1;
    private long lastAudioUs = -1;

    /** True while a stream (not a recording) keeps the encoders going; recordings alone never are. */
    public boolean isActive() {
        return false;
    }

    public boolean isRecording() {
        return status == RecordStatus.RECORDING || status == RecordStatus.RESUMED;
    }

    public synchronized void setVideoFormat(MediaFormat format) {
        videoFormat = format;
    }

    public synchronized void setAudioFormat(MediaFormat format) {
        audioFormat = format;
        if (status == RecordStatus.RECORDING && audioTrack == -1 && audioOnly && muxer != null) {
            audioTrack = muxer.addTrack(format);
            muxer.start();
        }
    }

    public synchronized void recordVideo(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (status == RecordStatus.STARTED && videoFormat != null
                && (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0
                && (audioFormat != null || !audioEnabled) && muxer != null) {
            videoTrack = muxer.addTrack(videoFormat);
            if (audioEnabled) {
                audioTrack = muxer.addTrack(audioFormat);
            }
            muxer.start();
            startUs = info.presentationTimeUs;
            status = RecordStatus.RECORDING;
        }
        if (isRecording() && videoTrack != -1 && info.presentationTimeUs > lastVideoUs) {
            lastVideoUs = info.presentationTimeUs;
            write(videoTrack, buffer, info);
        }
    }

    public synchronized void recordAudio(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (isRecording() && audioTrack != -1 && info.presentationTimeUs > lastAudioUs
                && info.presentationTimeUs >= startUs) {
            lastAudioUs = info.presentationTimeUs;
            write(audioTrack, buffer, info);
        }
    }

    private void write(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (startUs < 0) {
            startUs = info.presentationTimeUs;
        }
        MediaCodec.BufferInfo shifted = new MediaCodec.BufferInfo();
        shifted.set(info.offset, info.size, info.presentationTimeUs - startUs, info.flags);
        try {
            muxer.writeSampleData(track, buffer, shifted);
        } catch (IllegalStateException | IllegalArgumentException e) {
            unnamed.Logger.INSTANCE.error(TAG, "Write sample error", e);
        }
    }

    /** Forgets the last recording's timing, so the next one starts from its own first key frame. */
    public synchronized void resetTiming() {
        startUs = -1;
        lastVideoUs = -1;
        lastAudioUs = -1;
    }
}
