/*
 * Subtitle track built from timed cues that keeps each cue's start and end pair in one array and
 * all those times, sorted, in another. The sorted array serves the event-time queries, and getCues
 * scans the pairs to collect the cues active at a time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SubtitleTimeline implements SubtitleTrack {
    public final List cues;
    public final long[] sortedTimes;
    public final long[] startEndTimes;

    /**
     * For cues [0,5) and [2,3), startEndTimes is [0,5,2,3] and sortedTimes is [0,2,3,5].
     */
    public SubtitleTimeline(ArrayList<TimedCue> timedCues) {
        this.cues = Collections.unmodifiableList(new ArrayList(timedCues));
        this.startEndTimes = new long[timedCues.size() * 2];
        for (int i = 0; i < timedCues.size(); i++) {
            TimedCue timedCue = timedCues.get(i);
            long[] times = this.startEndTimes;
            int index = i * 2;
            times[index] = timedCue.startTime;
            times[index + 1] = timedCue.endTime;
        }
        long[] startEnd = this.startEndTimes;
        // Sorting a copy keeps startEndTimes in cue order, which getCues relies on to match each
        // pair index with the cue at the same index.
        long[] copyOf = Arrays.copyOf(startEnd, startEnd.length);
        this.sortedTimes = copyOf;
        Arrays.sort(copyOf);
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        long[] times = this.sortedTimes;
        int binarySearchCeil = ArrayUtils.binarySearchCeil(times, timeUs, false);
        // A search result at the array length means no event time qualifies, reported as -1.
        if (binarySearchCeil < times.length) {
            return binarySearchCeil;
        }
        return -1;
    }

    @Override
    public final long getEventTime(int i) {
        // Indices outside 0 to length minus one fail the argument checks.
        Preconditions.checkArgument(i >= 0);
        long[] times = this.sortedTimes;
        Preconditions.checkArgument(i < times.length);
        return times[i];
    }

    @Override
    public final List getCues(long timeUs) {
        ArrayList cuesAtTime = new ArrayList();
        ArrayList unsetLineCues = new ArrayList();
        for (int i = 0; i < this.cues.size(); i++) {
            long[] times = this.startEndTimes;
            int index = i * 2;
            // Intervals are half-open: at timeUs 5, a cue covering 0 to 5 is not active, but a cue
            // starting at 5 is.
            if (times[index] <= timeUs && timeUs < times[index + 1]) {
                TimedCue timedCue = (TimedCue) this.cues.get(i);
                Cue cue = timedCue.cue;
                // The value compared here is negative Float.MAX_VALUE; such cues are held back and
                // rebuilt, while all others are added unchanged.
                if (cue.line == -3.4028235E38f) {
                    unsetLineCues.add(timedCue);
                } else {
                    cuesAtTime.add(cue);
                }
            }
        }
        // Cues are ordered with CueOrderComparator(1) before numbering, so each cue's order
        // decides its number.
        Collections.sort(unsetLineCues, new CueOrderComparator(1));
        // Cues without a line get consecutive negative line numbers.
        for (int i = 0; i < unsetLineCues.size(); i++) {
            CueBuilder builder = ((TimedCue) unsetLineCues.get(i)).cue.toBuilder();
            // For three such cues, lines become -1, -2 and -3 with line type 1, and they follow
            // every cue added unchanged.
            builder.line = (-1.0f) - i;
            builder.lineType = 1;
            cuesAtTime.add(builder.build());
        }
        return cuesAtTime;
    }

    @Override
    public final int getEventTimeCount() {
        return this.sortedTimes.length;
    }
}
