package unnamed;

/** Stand-in for rtplibrary's shared time base: the microsecond time that encoded samples count from. */
public final class EncoderClock {
    public static volatile long presentationTimeBaseUs = 0L;

    private EncoderClock() {
    }
}
