/*
 * Builds a MediaCodec video encoder fed from an input Surface and passes its output to a callback.
 * The constructor fills a MediaFormat, takes a codec from codecList or falls back to one chosen by
 * MIME type, adjusts profile, level and bitrate mode from that codec's capabilities, then
 * configures the codec and creates its input surface. Every format change has to happen before
 * codec.configure to take effect. Setup errors are logged and swallowed, which can leave codec or
 * inputSurface null.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.List;

public final class VideoEncoder extends MediaCodecWrapper {

  public final EncoderCallback callback;
  public final List codecList;
  public final MediaFormat format;
  public Surface inputSurface;

  public VideoEncoder(
      int width, int height, String mimeType, int bitrate, int fps, int i_fps,
      EncoderCallback callback, List codecList) {
    super();
    this.inputSurface = null;
    this.callback = callback;
    this.codecList = codecList;
    int bufferSize = width * height * 3 / 2;

    format = MediaFormat.createVideoFormat(mimeType, width, height);
    try {
      configureFormat(bitrate, fps, i_fps);
      // createCodec receives the already filled format, which is why configureFormat runs first.
      codec = MediaCodecWrapper.createCodec(codecList, format, CodecType.Encoder);
      if (codec == null) {
        codec = MediaCodec.createEncoderByType(mimeType);
      }
      // Needs codec set because it reads the chosen codec's capabilities; it only edits format,
      // which configure then applies.
      configureCodecCapabilities(mimeType);
      codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      inputSurface = codec.createInputSurface();
    } catch (Exception e) {
      Logger.debug(TAG, "VideoEncoder error mediaFormat:" + format.toString());
      Logger.error(TAG, "VideoEncoder Init ", e);
    }
  }

  public final void configureCodecCapabilities(String mimeType) {
    MediaCodecInfo.CodecCapabilities codecCapabilities;
    try {
      MediaCodecInfo mediaCodecInfo = codec.getCodecInfo();
      codecCapabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
      MediaCodecInfo.EncoderCapabilities encoderCapabilities =
          codecCapabilities.getEncoderCapabilities();
      // Only AVC and HEVC get a profile and level cap; other MIME types keep the codec's defaults.
      if (mimeType.equals("video/avc")) {
        setProfileLevel(codecCapabilities.profileLevels, 2, 32768);
      } else if (mimeType.equals("video/hevc")) {
        setProfileLevel(codecCapabilities.profileLevels, 1, 65536);
      }
      if (encoderCapabilities != null) {
        setBitRateMode(encoderCapabilities);
      }
    } catch (IllegalArgumentException e) {
      Logger.error(TAG, "setBitRateMode", e);
    }
  }

  public final void configureFormat(int bitrate, int fps, int i_fps) {
    format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
    format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
    format.setInteger("color-range", 2);
    format.setInteger("color-standard", 1);
    format.setInteger("color-transfer", 3);
    // The Surface color format means frames come in through inputSurface, not through byte
    // buffers.
    format.setInteger(
        MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, i_fps);
  }

  public final void setBitRateMode(MediaCodecInfo.EncoderCapabilities encoderCapabilities) {
    // Prefers mode 1, logged as VBR, then mode 2, logged as CBR; if neither is supported no
    // bitrate mode is written to the format.
    if (encoderCapabilities.isBitrateModeSupported(1)) {
      format.setInteger(
          MediaFormat.KEY_BITRATE_MODE, 1);
      Logger.info(TAG, "BITRATE_MODE_VBR");
    } else if (encoderCapabilities.isBitrateModeSupported(2)) {
      format.setInteger(
          MediaFormat.KEY_BITRATE_MODE, 2);
      Logger.info(TAG, "BITRATE_MODE_CBR");
      // On API 28 and later, CBR also requests the top of the encoder's quality and complexity
      // ranges.
      if (Build.VERSION.SDK_INT >= 28) {
        format.setInteger(
            MediaFormat.KEY_QUALITY, ((Integer) encoderCapabilities.getQualityRange().getUpper()));
        format.setInteger(
            "complexity", ((Integer) encoderCapabilities.getComplexityRange().getUpper()));
      }
    }
  }

  public final void setProfileLevel(
      MediaCodecInfo.CodecProfileLevel[] profileLevels, int profileConfig,
      int levelConfig) {
    // Walks from the end of the list and takes the first entry whose profile and level are both at
    // or below the limits.
    for (int i = profileLevels.length - 1; i > 0; i--) {
      if (profileLevels[i].profile <= profileConfig && profileLevels[i].level <= levelConfig) {
        format.setInteger(MediaFormat.KEY_PROFILE, profileLevels[i].profile);
        format.setInteger(MediaFormat.KEY_LEVEL, profileLevels[i].level);
        return;
      }
    }
  }

  @Override
  public final void onOutputBuffer(
      ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, boolean b) {
    // flags must equal the codec-config flag exactly; config data combined with other flags goes
    // to onBuffer, and with no callback nothing is delivered.
    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG && callback != null) {
      callback.onFormat(codec.getOutputFormat());
    } else {
      if (callback != null) {
        callback.onBuffer(buffer, bufferInfo);
      }
    }
  }

  @Override
  public final void onOutputFormatChanged(MediaFormat mediaFormat) {}
}
