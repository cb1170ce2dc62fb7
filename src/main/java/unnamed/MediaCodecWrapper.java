/*
 * Wraps a MediaCodec for synchronous buffer exchange. createCodec picks a codec by name for the
 * current device, and start must run before any dequeue call, because it creates the shared
 * bufferInfo. Input goes through dequeueInputBuffer and then processInput, which also polls for
 * one output buffer. Output buffers reach subclasses through onOutputBuffer, and then the render
 * flag decides how each buffer is released. Format changes are passed on to onOutputFormatChanged.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.rennovel.foundation.log.Log;
import com.rennovel.transcoder.entity.SoftCodecConfig;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class MediaCodecWrapper {
    public static final Log.Tag TAG = Log.Tag.Codec;
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;
    public boolean render = false;

    /**
     * Returns null for null configs, for no matching device name, for a format without a MIME
     * type, or when no codec qualifies. Only the first config matching the device is checked.
     * Within it, the first codec whose direction matches the type, that supports the MIME type and
     * format, and whose name contains one of the two listed substrings is created by name; that
     * step can throw IOException.
     */
    public static MediaCodec createCodec(List<SoftCodecConfig> configs, android.media.MediaFormat mediaFormat, CodecType type) throws IOException {
        MediaCodec codec;
        if (configs == null) return null;

        List<SoftCodecConfig> codecConfigs = configs;
        String bestCodecName = null;
        String mineName = DeviceNameCache.getDeviceName();

        // Only the first config for this device is used; it picks a software (android/google) codec
        for (SoftCodecConfig softCodecConfig : codecConfigs) {
            if (mineName.equals(softCodecConfig.getDeviceName())) {
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime == null) break;

                MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
                android.media.MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
                for (MediaCodecInfo info : codecInfos) {
                    if (type == CodecType.Decoder && info.isEncoder()) continue;
                    if (type == CodecType.Encoder && !info.isEncoder()) continue;

                    String[] types = info.getSupportedTypes();
                    for (String type1 : types) {
                        if (type1.equals(mime) && info.getCapabilitiesForType(mime).isFormatSupported(mediaFormat)) {
                            if (info.getName().contains("android") || info.getName().contains("google")) {
                                bestCodecName = info.getName();
                                codec = bestCodecName != null ? MediaCodec.createByCodecName(bestCodecName) : null;
                                return codec;
                            }
                        }
                    }
                }

                bestCodecName = null;
                codec = bestCodecName != null ? MediaCodec.createByCodecName(bestCodecName) : null;
                return codec;
            }
        }

        return null;
    }

    public final void drainOutputBuffers() {
        while (true) {
            // Each wait is up to 200000 microseconds (200 ms). Any negative result ends draining,
            // including INFO_TRY_AGAIN_LATER and INFO_OUTPUT_FORMAT_CHANGED, and format changes
            // are not forwarded here.
            int outputBufferId = codec.dequeueOutputBuffer(bufferInfo, 200000);
            if (outputBufferId < 0) {
                String trace = "EOS:" + outputBufferId + " name：" + codec.getName();
                Logger.debug(TAG, trace);
                break;
            }
            ByteBuffer byteBuffer = codec.getOutputBuffer(outputBufferId);

            onOutputBuffer(byteBuffer, bufferInfo, true);
            codec.releaseOutputBuffer(outputBufferId, render);
        }
    }

    /**
     * Makes a single attempt and returns negative status codes to the caller unchanged. When
     * render is set, no ByteBuffer is fetched and the subclass receives null; releasing with
     * render true sends the buffer to the codec's output surface.
     */
    public final int dequeueOutputBuffer() {
        int outputBufferId = codec.dequeueOutputBuffer(bufferInfo, 200000);
        if (outputBufferId < 0) {
            String trace = "Codec can't dequeueOutputFrame bufferId: " + outputBufferId + " size:" + bufferInfo.size + " offset:" + bufferInfo.offset + " pts:" + bufferInfo.presentationTimeUs + " flag:" + bufferInfo.flags + " codec: " + codec.getName();
            Logger.debug(TAG, trace);
            return outputBufferId;
        }

        ByteBuffer byteBuffer = null;
        if (!render) {
            byteBuffer = codec.getOutputBuffer(outputBufferId);
        }

        onOutputBuffer(byteBuffer, bufferInfo, false);
        codec.releaseOutputBuffer(outputBufferId, render);
        return outputBufferId;
    }

    /**
     * A size of 0 means end of stream: an input buffer is requested up to 51 times, each for up to
     * 200 ms, and an empty buffer flagged END_OF_STREAM is queued. Otherwise the data must already
     * be in bufferId, which comes from dequeueInputBuffer.
     */
    public final EncodedBufferInfo processInput(int size, int bufferId, long pts, int flags) {
        if (size == 0) {
            int id = codec.dequeueInputBuffer(200000);
            int retry = 50;
            while (id < 0 && retry-- > 0) {
                id = codec.dequeueInputBuffer(200000);
            }
            if (id < 0) return new EncodedBufferInfo(id);
            codec.queueInputBuffer(id, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return new EncodedBufferInfo();
        } else {
            int id = bufferId;
            codec.queueInputBuffer(id, 0, size, pts, flags);
            int outputBufferId = -2;
            int cnt = 0;
            while (true) {
                outputBufferId = this.codec.dequeueOutputBuffer(bufferInfo, 200000);
                if (outputBufferId < 0) {
                    StringBuilder sbSize = new StringBuilder();
                    sbSize.append("Can't get output buffer size:");
                    sbSize.append(this.bufferInfo.size).append(" offset:").append(this.bufferInfo.offset).append(" pts:").append(this.bufferInfo.presentationTimeUs).append(" flag:").append(this.bufferInfo.flags).append(" codec:").append(this.codec.getName()).append(" id:").append(outputBufferId).append(" cnt:").append(cnt);
                    Logger.debug(TAG, sbSize.toString());
                    if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        android.media.MediaFormat newFormat = codec.getOutputFormat();
                        onOutputFormatChanged(newFormat);
                    }
                }
                // Polling stops on a real buffer or on INFO_TRY_AGAIN_LATER (-1). Format changes
                // (-2) and buffer changes (-3) are polled again, for at most 7 attempts while cnt
                // counts 0 to 6.
                if (outputBufferId >= -1) break;
                int maxCount = 6;
                if (cnt >= maxCount) break;
                cnt++;
            }

            if (outputBufferId < 0) {
                return new EncodedBufferInfo(outputBufferId);
            } else {
                ByteBuffer byteBuffer = codec.getOutputBuffer(outputBufferId);

                onOutputBuffer(byteBuffer, bufferInfo, false);
                codec.releaseOutputBuffer(outputBufferId, render);
                return new EncodedBufferInfo(outputBufferId, bufferInfo.presentationTimeUs, 6, 0);
            }
        }
    }

    /**
     * Tries up to 51 times, each for up to 200 ms. On failure the slot is returned without a
     * buffer or index set by this method.
     */
    public final InputBufferSlot dequeueInputBuffer() {
        InputBufferSlot slot = new InputBufferSlot(15);
        int ibid = -1;

        int retry = 50;
        do {
            ibid = codec.dequeueInputBuffer(200000);
            if (ibid >= 0) {
                ByteBuffer byteBuffer = codec.getInputBuffer(ibid);
                slot.buffer = byteBuffer;
                slot.index = ibid;
            } else {
                String string = "input buffer not available buffer id " + ibid + " codec:" + codec.getName();
                Logger.debug(TAG, string);
            }
        } while (ibid < 0 && retry-- > 0);

        return slot;
    }

    // Method must be implemented by subclasses
    public abstract void onOutputBuffer(ByteBuffer outBuffer, MediaCodec.BufferInfo bufferInfo, boolean novsync);

    public abstract void onOutputFormatChanged(android.media.MediaFormat format);

    /**
     * Negative ids are ignored, so a failed dequeue result can be passed straight in.
     */
    public final void releaseOutputBuffer(int outputBufferId) {
        if (outputBufferId >= 0) {
            codec.releaseOutputBuffer(outputBufferId, render);
        }
    }

    public final void start() {
        if (codec != null) {
            bufferInfo = new MediaCodec.BufferInfo();

            String hint = codec.getName() + " start input format:" + codec.getInputFormat() + " output format:" + codec.getOutputFormat();
            Logger.info(TAG, hint);
            codec.start();
        }
    }

    public final void stop() {
        if (codec != null) {
            String hint = codec.getName() + " stop input format:" + codec.getInputFormat() + " output format:" + codec.getOutputFormat();
            Logger.info(TAG, hint);
            // Exceptions from stop are ignored so that release still runs.
            try {
                codec.stop();
            } catch (Exception e) {
            }
            Logger.debug(TAG, codec.getName() + " release");
            codec.release();
        }
    }
}
