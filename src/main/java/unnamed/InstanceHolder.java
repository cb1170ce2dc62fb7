/*
 * Stateless EventKind implementation exposed as the shared INSTANCE.
 */
package unnamed;

public final class InstanceHolder implements EventKind {
    public static final InstanceHolder INSTANCE;

    static {
        INSTANCE = new InstanceHolder();
    }
}
