/*
 * Pulls the first audio track out of a file and feeds its samples through a decoder until the
 * decoder reports an output format, then returns that format. The same class also acts as an
 * analytics event logger. In that role it sends an "_ae" event and blocks until onEvent receives
 * the matching callback or the wait times out. The two roles share the same untyped fields. worker
 * holds the decoder during extraction and a latch during the wait, and finished marks either the
 * decoder's format report or a received callback.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AudioExtractorWorker implements AnalyticsEventReceiver, AnalyticsEventLogger, CodecCallback {

    // The fields serve both the audio extraction and the analytics event wait.
    public Object worker;

    public int audioTrackIndex;

    public boolean finished;

    public Object source;

    public Object extractor;

    public Object format;

    /**
     * Starts with no audio track chosen (index -1) and an empty format; extractAudio fills both
     * in.
     */
    public AudioExtractorWorker(FilePath filePath) {
        this.audioTrackIndex = -1;
        this.finished = false;
        this.source = filePath;
        this.extractor = new MediaExtractor();
        this.format = new MediaFormat();
    }

    @Override
    public final void onOutputFormatChanged(MediaFormat mediaFormat) {
        // Receiving the decoder's output format sets finished, which is what ends the read loop in
        // extractAudio.
        format = mediaFormat;
        finished = true;
    }

    @Override
    public final void onOutputBuffer(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {

    }


    /**
     * Requires the source to be a file with a readable path. If no track's MIME type starts with
     * "audio", the index stays -1 and the empty format is handed to the decoder. A setup failure
     * releases the extractor before rethrowing, so the caller never has to release it.
     */
    public final MediaFormat extractAudio() throws IOException {
        MediaExtractor mediaExtractor = (MediaExtractor) extractor;
        try {
            ((MediaExtractor) extractor).setDataSource(((FileKey) source).getPath());

            int numTracks = mediaExtractor.getTrackCount();

            for (int i = 0; i < numTracks; ++i) {
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("audio")) {
                    format = trackFormat;
                    audioTrackIndex = i;
                    break;
                }
            }

            MediaCodecWrapper decoder = new AudioDecoder((MediaFormat) format, this);
            worker = decoder;
            decoder.start();

            // The track is selected only after the decoder has started; readSampleData returns
            // data only from selected tracks.
            mediaExtractor.selectTrack(audioTrackIndex);
        } catch (IOException | RuntimeException e) {
            mediaExtractor.release();
            throw e;
        }
        InputBufferSlot result;
        // Each pass asks the decoder for a free input slot and, when one is there, copies the
        // current sample into it with its presentation time. The loop ends when the extractor runs
        // out of samples (a size of 0 or less, or advance returning false) or when the format
        // callback sets finished.
        do {
            result = ((AudioDecoder) worker).dequeueInputBuffer();

            ByteBuffer buffer = (ByteBuffer) result.buffer;
            if(buffer != null) {
                int chunkSize = mediaExtractor.readSampleData(buffer, 0);
                if (chunkSize > 0) {
                    MediaCodecWrapper current = (AudioDecoder) worker;
                    current.processInput(chunkSize,
                            result.index,
                            mediaExtractor.getSampleTime(),
                            0);
                } else {
                    break;
                }

            } else {
                // No input buffer yet; the same sample is retried on the next pass.
            }

        } while ((result.buffer == null || mediaExtractor.advance()) && !finished);

        ((AudioDecoder) worker).codec.flush();

        ((AudioDecoder) worker).stop();
        mediaExtractor.release();

        // Returns the input track's format rather than a decoded one if the samples run out before
        // the decoder reports a format.
        return (MediaFormat) format;
    }

    @Override
    public final void onEvent(String name, Bundle bundle) {
        // A null worker means no logEvent call is waiting, so events that arrive outside that
        // window are ignored; only the "_ae" name releases the latch.
        CountDownLatch latch = (CountDownLatch) worker;
        if (latch == null) {
            return;
        }
        if ("_ae".equals(name)) {
            latch.countDown();
        }
    }

    @Override
    public final void logEvent(String name, Bundle bundle) {
        // Holding the format object's monitor keeps two logEvent calls from replacing each other's
        // latch. The latch is created before the event is sent, so a callback that arrives before
        // await is reached still counts down.
        synchronized (format) {
            Logger logger = Logger.getLogger();
            logger.d("Logging event _ae to Firebase Analytics with params " + bundle);
            worker = new CountDownLatch(1);
            finished = false;
            ((AnalyticsEventLogger) source).logEvent("_ae", bundle);
            logger.d("Awaiting app exception callback from Analytics...");
            try {
                // The wait length and its unit come from audioTrackIndex and extractor, which in
                // this role hold a count and a TimeUnit rather than track data; finished becomes
                // true only when the callback arrives in time.
                if (((CountDownLatch) worker).await(audioTrackIndex, (TimeUnit) extractor)) {
                    finished = true;
                    logger.d("App exception callback received from Analytics listener.");
                } else {
                    logger.w("Timeout exceeded while awaiting app exception callback from Analytics listener.", null);
                }
            } catch (InterruptedException e) {
                Log.e("FirebaseCrashlytics", "Interrupted while awaiting app exception callback from Analytics listener.", null);
            }
            // The latch is cleared after the wait whether it succeeded, timed out or was
            // interrupted, so later onEvent calls do nothing.
            worker = null;
        }
    }

    /**
     * Leaves every field null, zero or false; until format is set, logEvent's synchronized block
     * throws NullPointerException.
     */
    public AudioExtractorWorker() {}
}
