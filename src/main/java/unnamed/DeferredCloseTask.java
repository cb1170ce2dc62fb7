/*
 * Runnable that acts on its owner's target when run, chosen by mode.
 */
package unnamed;

public final class DeferredCloseTask implements Runnable {
    public final int mode;
    public final RendererList owner;

    public DeferredCloseTask(RendererList owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Mode 0 flushes; every other value closes. The target must be a CloseableTarget or the
        // cast throws.
        switch (this.mode) {
            case 0:
                ((CloseableTarget) owner.target).flush();
                break;
            default:
                ((CloseableTarget) owner.target).close();
        }
    }
}
