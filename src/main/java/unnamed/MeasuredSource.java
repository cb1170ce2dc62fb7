package unnamed;

import okio.BufferedSink;

public abstract class MeasuredSource {
    public abstract void applyTo(BufferedSink sink);

    public abstract long getSize();

    public abstract MediaType3 getSource();
}
