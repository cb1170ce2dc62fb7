package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class AacAudioEncoder extends MediaCodecWrapper {
    public final EncoderListener listener;

    /**
     * Unset keys fall back to audio/mp4a-latm, 16000 Hz, mono, 128000 bps and AAC profile 2 (LC).
     */
    public AacAudioEncoder(MediaFormat mediaFormat, EncoderListener encoderListener) {
        String str;
        MediaCodec createEncoderByType;
        int i;
        int i2;
        int i3;
        if (mediaFormat.containsKey("mime")) {
            str = mediaFormat.getString("mime");
        } else {
            str = "audio/mp4a-latm";
        }
        int integer = mediaFormat.containsKey("sample-rate") ? mediaFormat.getInteger("sample-rate") : 16000;
        if (mediaFormat.containsKey("channel-count")) {
            i = mediaFormat.getInteger("channel-count");
        } else {
            i = 1;
        }
        if (mediaFormat.containsKey("bitrate")) {
            i2 = mediaFormat.getInteger("bitrate");
        } else {
            i2 = 128000;
        }
        if (mediaFormat.containsKey("aac-profile")) {
            i3 = mediaFormat.getInteger("aac-profile");
        } else {
            i3 = 2;
        }
        this.listener = encoderListener;
        try {
            createEncoderByType = MediaCodec.createEncoderByType(str);
        } catch (IOException e) {
            Logger2.e(MediaCodecWrapper.TAG, "AudioEncoder Init", e);
            // If creation fails, codec stays null and configure below is skipped.
            createEncoderByType = null;
        }
        this.codec = createEncoderByType;
        MediaFormat createAudioFormat = MediaFormat.createAudioFormat(str, integer, i);
        createAudioFormat.setInteger("bitrate", i2);
        createAudioFormat.setInteger("aac-profile", i3);
        // 524288 bytes is 512 KiB per input buffer, and pcm-encoding 2 requests 16-bit PCM input.
        createAudioFormat.setInteger("max-input-size", 524288);
        createAudioFormat.setInteger("pcm-encoding", 2);
        MediaCodec mediaCodec = this.codec;
        if (mediaCodec != null) {
            // Flag 1 configures the codec as an encoder.
            mediaCodec.configure(createAudioFormat, null, null, 1);
        }
    }

    @Override
    public final void onOutputFormatChanged(MediaFormat mediaFormat) {
    }

    @Override
    public final void onOutputBuffer(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, boolean z) {
        EncoderListener encoderListener = this.listener;
        int i = bufferInfo.flags;
        MediaCodec mediaCodec = this.codec;
        // flag 2 marks the codec config buffer
        if (i == 2 && encoderListener != null) {
            MediaFormat outputFormat = mediaCodec.getOutputFormat();
            ByteBuffer byteBuffer2 = outputFormat.getByteBuffer("csd-0");
            if (byteBuffer2 != null) {
                // The csd-0 bytes are copied into a discarded array; only their presence gates the
                // format callback.
                byteBuffer2.get(new byte[byteBuffer2.remaining()]);
                encoderListener.onFormatReady(mediaCodec.getOutputFormat());
            }
        } else if (encoderListener != null) {
            int i2 = bufferInfo.size;
            // Zero-size buffers are never forwarded, and a null listener drops everything.
            if (i2 > 0) {
                encoderListener.onEncodedData(byteBuffer, bufferInfo);
            }
        }
    }
}
