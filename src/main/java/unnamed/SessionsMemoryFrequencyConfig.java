/*
 * Supplies the device cache key and the remote config key for the background memory capture
 * interval in milliseconds. The static instance slot is not assigned here.
 */
package unnamed;

public final class SessionsMemoryFrequencyConfig extends PerfConfigFlag {
    public static SessionsMemoryFrequencyConfig instance;

    @Override
    public final String deviceCacheKey() {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyBackgroundMs";
    }

    @Override
    public final String remoteConfigKey() {
        return "sessions_memory_capture_frequency_bg_ms";
    }
}
