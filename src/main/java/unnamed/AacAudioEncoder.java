/*
 * Builds an audio encoder from a MediaFormat that may lack keys, then sends the encoder's output
 * to an EncoderListener. The constructor fills each missing key with a default, creates the codec
 * by MIME type and configures it for encoding. onOutputBuffer then reports the codec config buffer
 * as a format-ready event and every other non-empty buffer as encoded data. If codec creation
 * fails, the codec stays null and is never configured.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class AacAudioEncoder extends MediaCodecWrapper {
    public final EncoderListener listener;

    public AacAudioEncoder(MediaFormat mediaFormat, EncoderListener encoderListener) {
        String mime;
        MediaCodec createEncoderByType;
        int channelCount;
        int bitRate;
        int aacProfile;
        if (mediaFormat.containsKey("mime")) {
            mime = mediaFormat.getString("mime");
        } else {
            mime = "audio/mp4a-latm";
        }
        // A missing key falls back to a default, so a bare format gives audio/mp4a-latm at 16000
        // Hz, one channel, 128000 bit/s and the AAC LC profile.
        int sampleRate = mediaFormat.containsKey("sample-rate") ? mediaFormat.getInteger("sample-rate") : 16000;
        if (mediaFormat.containsKey("channel-count")) {
            channelCount = mediaFormat.getInteger("channel-count");
        } else {
            channelCount = 1;
        }
        if (mediaFormat.containsKey("bitrate")) {
            bitRate = mediaFormat.getInteger("bitrate");
        } else {
            bitRate = 128000;
        }
        if (mediaFormat.containsKey("aac-profile")) {
            aacProfile = mediaFormat.getInteger("aac-profile");
        } else {
            aacProfile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        }
        this.listener = encoderListener;
        try {
            // An IOException here is logged and leaves codec null, so configure below is skipped.
            createEncoderByType = MediaCodec.createEncoderByType(mime);
        } catch (IOException e) {
            Logger.e(MediaCodecWrapper.TAG, "AudioEncoder Init", e);
            createEncoderByType = null;
        }
        this.codec = createEncoderByType;
        MediaFormat createAudioFormat = MediaFormat.createAudioFormat(mime, sampleRate, channelCount);
        createAudioFormat.setInteger("bitrate", bitRate);
        createAudioFormat.setInteger("aac-profile", aacProfile);
        // Each input buffer may hold up to 524288 bytes (512 KiB) of 16-bit PCM.
        createAudioFormat.setInteger("max-input-size", 524288);
        createAudioFormat.setInteger("pcm-encoding", AudioFormat.ENCODING_PCM_16BIT);
        MediaCodec mediaCodec = this.codec;
        if (mediaCodec != null) {
            mediaCodec.configure(createAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }
    }

    @Override
    public final void onOutputFormatChanged(MediaFormat mediaFormat) {
    }

    @Override
    public final void onOutputBuffer(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, boolean novsync) {
        EncoderListener encoderListener = this.listener;
        int flags = bufferInfo.flags;
        MediaCodec mediaCodec = this.codec;
        // flag 2 marks the codec config buffer
        if (flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG && encoderListener != null) {
            // The config bytes come from the codec's output format under "csd-0", not from
            // byteBuffer. onFormatReady fires only when that entry exists, and the config buffer
            // is never passed on as encoded data.
            MediaFormat outputFormat = mediaCodec.getOutputFormat();
            ByteBuffer csd0 = outputFormat.getByteBuffer("csd-0");
            if (csd0 != null) {
                csd0.get(new byte[csd0.remaining()]);
                encoderListener.onFormatReady(mediaCodec.getOutputFormat());
            }
        } else if (encoderListener != null) {
            int size = bufferInfo.size;
            // Buffers with size 0 are dropped rather than forwarded.
            if (size > 0) {
                encoderListener.onEncodedData(byteBuffer, bufferInfo);
            }
        }
    }
}
