package unnamed;

/** Stand-in for rtplibrary's recording status. */
public enum RecordStatus {
    STARTED,
    STOPPED,
    RECORDING,
    PAUSED,
    RESUMED
}
