/*
 * Reorders or selects the two-byte channels of interleaved PCM audio. configure checks a pending
 * channel map against the input format. onFlush makes that map current, and queueInput then copies
 * each frame's chosen samples into a new output buffer. onReset clears both maps.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * An audio processor that applies a mapping from input channels onto specified output channels.
 */
public final class ChannelMapProcessor extends AudioProcessorBase {
	public int[] pendingOutputChannels;
	public int[] outputChannels;

	@Override
	public final PcmFormat configure(PcmFormat inputFormat)
			throws UnhandledFormatException {
		// With no map set, the processor reports NOT_SET and passes audio through unchanged.
		if (pendingOutputChannels == null) return PcmFormat.NOT_SET;
		if (inputFormat.encoding != 2) throw new UnhandledFormatException(inputFormat);

		// The processor is active when the channel count changes or any index moves. For a
		// 2-channel input, map {0,1} gives NOT_SET, while {1,0} swaps the channels.
		boolean active = inputFormat.channelCount != pendingOutputChannels.length;
		for (int i = 0; i < pendingOutputChannels.length; i++) {
			int channel = pendingOutputChannels[i];
			if (channel >= inputFormat.channelCount) {
				throw new UnhandledFormatException(inputFormat);
			}
			active |= (channel != i);
		}

		return active
				? new PcmFormat(inputFormat.sampleRate, pendingOutputChannels.length, 2)
				: PcmFormat.NOT_SET;
	}

	@Override
	public final void queueInput(ByteBuffer inputBuffer) {
		int[] outputChannels = this.outputChannels;
		if (outputChannels == null) throw new NullPointerException();

		int position = inputBuffer.position();
		int limit = inputBuffer.limit();
		int frameCount = (limit - position) / inputAudioFormat.bytesPerFrame;
		int outputSize = frameCount * outputAudioFormat.bytesPerFrame;
		ByteBuffer buffer = replaceOutputBuffer(outputSize);
		while (position < limit) {
			for (int channelIndex : outputChannels) {
				// Samples are read at absolute offsets of 2 bytes per channel from the frame
				// start, so inputBuffer's position moves only once, at the end.
				buffer.putShort(inputBuffer.getShort(position + (2 * channelIndex)));
			}
			position += inputAudioFormat.bytesPerFrame;
		}
		inputBuffer.position(limit);
		buffer.flip();
	}

	@Override
	public final void onFlush() {
		// A map set by configure takes effect only at flush.
		outputChannels = pendingOutputChannels;
	}

	@Override
	public final void onReset() {
		outputChannels = null;
		pendingOutputChannels = null;
	}
}
