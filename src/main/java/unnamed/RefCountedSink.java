/*
 * Forwarding source that, on its first close, drops one reference on a shared stream and asks the
 * owner to release that stream once no references remain and a close has been requested.
 */
package unnamed;

import java.io.IOException;

import kotlin.Unit;

public final class RefCountedSink extends ForwardingSource {
    public boolean closed;
    public final SinkOwner owner;
    public final RefCountedStream stream;

    public RefCountedSink(TimeoutSource delegate, SinkOwner owner, RefCountedStream stream) {
        super(delegate);
        this.owner = owner;
        this.stream = stream;
    }

    @Override
    public final void close() throws IOException {
        // The delegate is closed on every call; only the bookkeeping below is guarded by closed.
        super.close();
        if (!closed) {
            closed = true;
            SinkOwner owner = this.owner;
            RefCountedStream stream = this.stream;
            // Locking on the owner keeps the decrement and the zero check atomic with respect to
            // other sinks that share the owner lock.
            synchronized (owner) {
                stream.refCount--;
                if (stream.refCount == 0 && stream.closeRequested) {
                    owner.release(stream);
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
