/*
 * Reads RTP packets that carry PCM audio into a single audio track. createTrack must run first,
 * since it opens the track and writes the configured format. After that, each consume call writes
 * the whole packet payload as one sample, timed from the RTP timestamp, the clock rate and the
 * base set by setBaseTimestamp or seek. Sequence numbers are checked only to log a warning on a
 * gap, and the packet is written either way.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

public final class RtpPcmReader implements RtpReader {
    public final RtpConfig config;

    public TrackOutput trackOutput;
    public long startTimeUs;
    public long timestamp;
    public int lastSequenceNumber;

    public RtpPcmReader(RtpConfig config) {
        this.config = config;
        // unset time
        this.startTimeUs = -9223372036854775807L;
        this.timestamp = 0;
        // unset index
        this.lastSequenceNumber = -1;
    }

    @Override
    public void setBaseTimestamp(long baseTimestamp) {
        this.startTimeUs = baseTimestamp;
    }

    @Override
    public void seek(long prevSeqTimeUs, long nxtSeqTimeUs) {
        // After a seek, the previous time becomes the base and the next time becomes the reference
        // timestamp used for later samples.
        this.startTimeUs = prevSeqTimeUs;
        this.timestamp = nxtSeqTimeUs;
    }

    @Override
    public void createTrack(ExtractorOutput extractorOutput, int trackId) {
        // track type 1 (audio)
        trackOutput = extractorOutput.track(trackId, 1);
        trackOutput.format(config.format);
    }

    @Override
    public void consume(int sequenceNumber, long timeUs, ParsableByteArray data, boolean marker) {
        // Throws NullPointerException if createTrack has not run yet.
        trackOutput.getClass();

        if (lastSequenceNumber != -1) {
            // The expected number is the successor of the last one received; a mismatch only logs
            // a warning.
            int diffSequenceNumber = RtpSequence.nextSequenceNumber(lastSequenceNumber);
            if (sequenceNumber != diffSequenceNumber) {
                int apiLevel = DeviceInfo.apiLevel;
                Log.w("RtpPcmReader", String.format(Locale.US, "Received RTP packet with unexpected sequence number. Expected: %d; received: %d.",
                        diffSequenceNumber, sequenceNumber));
            }
        }

        long playbackPosition = MiscUtils.computeTimestamp(config.clockRate, timestamp, timeUs, startTimeUs);
        // The whole remaining payload is written as a single sample.
        int len = data.bytesLeft();
        trackOutput.sampleData(len, 0, data);
        // flag 1 marks a key frame
        trackOutput.sampleMetadata(playbackPosition, 1, len, 0, null);
        // Updated after writing, so the next packet is checked against this one.
        lastSequenceNumber = sequenceNumber;
    }
}
