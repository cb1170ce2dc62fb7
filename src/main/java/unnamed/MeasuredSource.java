/*
 * Contract for a source that reports its size and media type and applies itself to a given ux0
 * sink.
 */
package unnamed;

public abstract class MeasuredSource {
    public abstract void applyTo(ux0 sink);

    public abstract long getSize();

    public abstract MediaType3 getSource();
}
