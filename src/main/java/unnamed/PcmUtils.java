/*
 * Converts raw 16-bit PCM. It can downmix little-endian interleaved stereo to mono, duplicate mono
 * samples into stereo, or copy a PCM file behind a 44-byte WAV header. The methods share only the
 * log tag.
 */
package unnamed;

import com.rennovel.foundation.log.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Executors;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public abstract class PcmUtils
{
	public static final Log.Tag TAG;

	static {
		// The created pool is not kept.
		Executors.newScheduledThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)));
		TAG = Log.Tag.Util;
	}


	public static byte[] downmixStereo(int offset, int length, byte[] in) {
		if (in.length < length || in.length < offset + length) {
			throw new RuntimeException("Audio Buffer Size error!");
		}

		// length must be a multiple of 4, meaning whole frames of two 16-bit samples.
		if ((length & 0x03) > 0) {
			throw new RuntimeException("Audio Buffer Alignment error!");
		}

		// length is already even at this point, so length % 2 is 0 and bufferSize equals length.
		final int bufferSize = length + length % 2 * 2;

		short[] samples = new short[bufferSize / 2];
		ByteBuffer.wrap(in, offset, length).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);

		short[] buffer = new short[samples.length / 2];
		for (int i = 0; i < buffer.length; i++) {
			short r1 = samples[i * 2];
			short l1 = samples[i * 2 + 1];
			int sum;
			// Mixes with a + b - ab/limit. Two negatives use -32768: for example, -16384 and
			// -16384 give -32768 + 8192 = -24576. The else branch covers positive and mixed signs:
			// 16384 and 16384 give 32768 - 8192 = 24576.
			if (l1 < 0 && r1 < 0) {
				sum = l1 + r1 - l1 * r1 / -32768;
			} else {
				sum = l1 + r1 - l1 * r1 / 32767;
			}
			// Clamps the result to the 16-bit range before narrowing.
			if (sum > 32767) sum = 32767;
			if (sum < -32768) sum = -32768;
			buffer[i] = (short)sum;
		}

		ByteBuffer bytes = ByteBuffer.allocate(buffer.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		bytes.asShortBuffer().put(buffer);
		return bytes.array();
	}

	/**
	 * Mirror channels. Take a mono input and produce a stereo output
	 * where the left and right channels are the same as the input.
	 */
	public static byte[] expandChannels(int length, byte[] in) {
		if (in.length < length || in.length < length) {
			throw new RuntimeException("Audio Buffer Size error!");
		}
		// length must be even so that it holds whole two-byte samples.
		if ((length & 0x01) > 0) {
			throw new RuntimeException("Audio Buffer Alignment error!");
		}

		final int bufferSize = length * 2;
		byte[] out = new byte[bufferSize];
		int bo = 0;

		// Each two-byte sample is written twice, so input bytes a0 a1 b0 b1 become a0 a1 a0 a1 b0
		// b1 b0 b1.
		for (int i = 0; i < length / 2; i++) {
			out[bo++] = in[2 * i + 0];
			out[bo++] = in[2 * i + 1];
			out[bo++] = in[2 * i + 0];
			out[bo++] = in[2 * i + 1];
		}
		return out;
	}

	/*
		Methods generate a simple wav header with 16-bit samples.
	 */
	public static void pcmToWav(File pcmFile, File wavFile, int sampleRate, boolean stereo) throws IOException {
		long pcmSize = pcmFile.length();
		// The WAV size fields are 32-bit ints, so an oversized input is logged and skipped before
		// wavFile is opened.
		if (pcmSize > Integer.MAX_VALUE) {
			Logger.warn(TAG, "PCM data too large! (%d)", pcmSize);
			return;
		}

		try (BufferedSink wav = Okio.buffer(Okio.sink(wavFile))) {
			int channels = stereo ? 2 : 1;
			int bitsPerSample = 16;

			wav.writeUtf8("RIFF"); // ChunkID
			// The RIFF size excludes its own 8 bytes: it is the 36 remaining header bytes plus the
			// data.
			wav.writeIntLe(36 + (int)pcmSize); // ChunkSize
			wav.writeUtf8("WAVE"); // Format
			// fmt sub-chunk
			wav.writeUtf8("fmt ");
			wav.writeIntLe(16); // Subchunk1Size
			wav.writeShortLe(1); // PCM format
			wav.writeShortLe(channels); // Channels
			wav.writeIntLe(sampleRate); // SampleRate
			// For 16-bit stereo at 44100 Hz, this is 2*44100*16/8 = 176400 bytes per second, and
			// BlockAlign is 4.
			wav.writeIntLe(channels * sampleRate * bitsPerSample / 8); // ByteRate
			wav.writeShortLe(channels * bitsPerSample / 8); // BlockAlign
			wav.writeShortLe(bitsPerSample); // BitsPerSample

			wav.writeUtf8("data");
			wav.writeIntLe((int)pcmSize);

			Source copyFrom = Okio.source(pcmFile);
			wav.writeAll(copyFrom);
			copyFrom.close();

		} catch (IOException ex) {
			Logger.error(TAG, "pcmToWav", ex);
			// The failure is logged and rethrown. The try-with-resources still closes the WAV
			// sink.
			throw ex;
		}
	}
}
