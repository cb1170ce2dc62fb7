package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/** Decodes compressed video frames to uncompressed frames. */
public final class VideoDecoder extends MediaCodecWrapper {
	public final OutputListener callback;
	public SurfaceRenderer outputSurface;

	public VideoDecoder(MediaFormat format, SurfaceRenderer outputSurface, OutputListener outputListener, int outputDecoderColorFormat, List codecs) {
		super();
		callback = outputListener;

		try {

			// fetch video dimensions
			int videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
			int videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API Version >= 31
				format.setInteger(MediaFormat.KEY_ALLOW_FRAME_DROP, 0);
			}

			// fetch decoder
			this.codec = createCodec(codecs, format, CodecType.Decoder);
			if (this.codec == null) {
				this.codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
			}

			// set output image color format
			final int kColorFormatSurface = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, outputDecoderColorFormat);

			// render to a surface, or read decoded frames from the output buffers
			if (outputDecoderColorFormat == kColorFormatSurface) {

				if (outputSurface == null) {
					this.outputSurface = new SurfaceRenderer(videoWidth, videoHeight);
				} else {
					this.outputSurface = outputSurface;
				}

				// decoder: configure surface...
				this.codec.configure(format, this.outputSurface.surface, null, 0);

				// output to surface
				this.render = true;

			} else {

				// decoder: configure without a surface
				this.codec.configure(format, null, null, 0);

				// read the crop region (the whole frame unless the decoder reports one) and precompute buffers
				cropWidth = videoWidth;
				cropHeight = videoHeight;
				{
					MediaFormat outputFormat = this.codec.getOutputFormat();

					// video width cropping info
					if (outputFormat.containsKey("crop-left") && outputFormat.containsKey("crop-right")) {
						cropLeft = outputFormat.getInteger("crop-left");
						cropWidth = outputFormat.getInteger("crop-right") + 1 - outputFormat.getInteger("crop-left");
					}

					// video height cropping info
					if (outputFormat.containsKey("crop-top") && outputFormat.containsKey("crop-bottom")) {
						cropTop = outputFormat.getInteger("crop-top");
						cropHeight = outputFormat.getInteger("crop-bottom") + 1 - outputFormat.getInteger("crop-top");
					}

					// 16-byte aligned stride
					stride = (cropWidth + 15) / 16 * 16;
					int sliceHeight = (cropHeight + 15) / 16 * 16;

					// pre-allocate buffer for the decoded YUV frame
					int yuvBytes = stride * 3 * sliceHeight / 2;
					yuvBuffer = new byte[yuvBytes];

					// pre-allocate buffer for the cropped frame
					int bgrBytes = cropWidth * 3 * cropHeight / 2;
					outputBuffer = ByteBuffer.allocate(bgrBytes);

					// compute output frame size in bytes
					frameSize = cropWidth * 3 * cropHeight / 2;

					// precompute stride offsets
					uOffset = (stride * sliceHeight + cropTop / 2 * stride / 2
							+ cropLeft / 2);
					vOffset = (stride * (sliceHeight + sliceHeight / 4) + cropTop / 2 * stride / 2 + cropLeft / 2);
				}
			}

		} catch (MediaCodec.CodecException exception) {
			Logger.warn(TAG, "msg:%s recoverable:%s transient:%s errorCode:%d",
					exception.getDiagnosticInfo(), exception.isRecoverable(),
					exception.isTransient(), exception.getErrorCode());
		} catch (IllegalStateException exception) {
			Logger.error(TAG, "VideoDecoder Init", exception);
		} catch (IOException exception) {
			Logger.error(TAG, "VideoDecoder Init", exception);
		}
	}

	@Override
	public final void onOutputFormatChanged(MediaFormat outputFormat) {
		if (callback != null) {
			callback.onFormatChanged(outputFormat);
		}
	}

	/** Stride (in bytes) for luminance data */
	public int stride;

	/** Offset (in bytes) for chrominance u data */
	public int uOffset;

	/** Offset (in bytes) for chrominance v data */
	public int vOffset;

	/** Expected size of output frame (in bytes) */
	public int frameSize = 0;

	/** Intermediate buffer holding the decoded YUV frame */
	public byte[] yuvBuffer;

	/** Output buffer for the cropped frame */
	public ByteBuffer outputBuffer;

	/** Desired crop region for YUV frame */
	public int cropLeft = 0;
	public int cropTop = 0;
	public int cropWidth = 0;
	public int cropHeight = 0;

	@Override
	public final void onOutputBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, boolean eos) {
		if (callback == null || buffer == null || render) {
			return;
		}

		if (cropHeight == 0 || bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
			callback.onEnd();
			return;
		}

		// copy the decoded frame
		byte[] yuv = yuvBuffer;
		buffer.get(yuv);

		// copy the cropped Y, U and V planes
		ByteBuffer bgr_frame = outputBuffer;
		bgr_frame.rewind();

		// plane 0: Y
		for (int i = 0; i < cropHeight; ++i) {
			bgr_frame.put(yuv, (cropTop + i) * stride + cropLeft, cropWidth);
		}

		// plane 1: U
		for (int i = 0; i < cropHeight / 2; ++i) {
			bgr_frame.put(yuv, i * stride / 2 + uOffset, cropWidth / 2);
		}

		// plane 2: V
		for (int i = 0; i < cropHeight / 2; ++i) {
			bgr_frame.put(yuv, i * stride / 2 + vOffset, cropWidth / 2);
		}

		// set buffer offset to the frame size
		bgr_frame.rewind();
		bufferInfo.offset = frameSize;
		callback.onEnd();
	}
}
