/*
 * Abstract list node whose isRemoved always returns false, so it never counts as removed.
 */
package unnamed;

public abstract class NoOpTask extends LockFreeLinkedNode {
    @Override
    public final boolean isRemoved() {
        return false;
    }
}
