/*
 * An immutable holder that pairs an EventBuilder with a ResponseCallback, both set once in the
 * constructor.
 */
package unnamed;

public final class DataPair {
    public final EventBuilder primary;
    public final ResponseCallback secondary;

    public DataPair(EventBuilder eventBuilder, ResponseCallback responseCallback) {
        this.primary = eventBuilder;
        this.secondary = responseCallback;
    }
}
