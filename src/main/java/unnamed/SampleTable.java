/*
 * Per-track table of parallel sample arrays (durations, sizes, timestamps, flags) for one format,
 * plus the total duration. The constructor requires the arrays to have equal lengths and marks the
 * last sample's flags. Lookup by time finds the first sample at or after a search position whose
 * flag bit 1 is set.
 */
package unnamed;

public final class SampleTable {
    public final TrackFormat format;
    public final long[] durations;
    public final int[] sizes;
    public final int defaultFlags;
    public final long[] timestamps;
    public final int[] flags;
    public final long durationUs;
    public final int sampleCount;

    public SampleTable(TrackFormat format, long[] durations, int[] sizes, int defaultFlags, long[] timestamps, int[] flags, long durationUs) {
        // Each AppConfig.check compares one array's length with timestamps, so all four arrays
        // describe the same samples.
        AppConfig.check(sizes.length == timestamps.length);
        AppConfig.check(durations.length == timestamps.length);
        AppConfig.check(flags.length == timestamps.length);
        this.format = format;
        this.durations = durations;
        this.sizes = sizes;
        this.defaultFlags = defaultFlags;
        this.timestamps = timestamps;
        this.flags = flags;
        this.durationUs = durationUs;
        this.sampleCount = durations.length;
        // An empty table is left unmarked; otherwise bit 536870912 is ORed into the last flag in
        // the caller's array itself.
        if (flags.length > 0) {
            int length = flags.length - 1;
            flags[length] = flags[length] | 536870912;
        }
    }

    public final int findNextSelectable(long timeUs) {
        long[] timestamps = this.timestamps;
        // The scan starts at the index that AndroidUtil.binarySearch returns for timeUs and walks
        // forward until a sample has flag bit 1.
        int binarySearch = AndroidUtil.binarySearch(timestamps, timeUs, true);
        while (binarySearch < timestamps.length) {
            if ((this.flags[binarySearch] & 1) != 0) {
                return binarySearch;
            }
            binarySearch++;
        }
        // Running off the end, including on an empty table, yields -1.
        return -1;
    }
}
