/*
 * Adapts a LazyState to the Lazy2 and AssetStateHolder interfaces by reading its initialized flag
 * and forwarding getValue to it.
 */
package unnamed;

public final class LazyHolder implements Lazy2, AssetStateHolder {
    public final LazyState lazy;

    public LazyHolder(LazyState lazyState) {
        this.lazy = lazyState;
    }

    @Override
    public final boolean isInitialized() {
        return this.lazy.initialized;
    }

    @Override
    public final Object getValue() {
        return this.lazy.getValue();
    }
}
