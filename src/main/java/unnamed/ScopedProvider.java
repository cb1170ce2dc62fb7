/*
 * Memoizes a provider: the first get() calls it once under a lock and caches the result, and a
 * sentinel object marks the not-yet-set state.
 */
package unnamed;

public final class ScopedProvider implements Provider2 {
    public static final Object uninitialized = new Object();
    public volatile Object instance = uninitialized;
    public volatile Provider2 provider;

    public ScopedProvider(Provider2 provider) {
        this.provider = provider;
    }

    public static Provider2 proxy(Provider2 provider) {
        if (provider instanceof ScopedProvider) {
            return provider;
        }
        // An existing ScopedProvider is returned as is, so it never gets two layers of caching.
        return new ScopedProvider(provider);
    }

    @Override
    public final Object get() {
        Object obj = this.instance;
        if (obj == uninitialized) {
            synchronized (this) {
                obj = this.instance;
                if (obj == uninitialized) {
                    obj = this.provider.get();
                    // If the provider's own work called get() again on this thread, the reentrant
                    // lock let that inner call store a value. A different result here means a
                    // circular dependency.
                    Object obj2 = this.instance;
                    if (obj2 != uninitialized && obj2 != obj) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj2 + " & " + obj + ". This is likely due to a circular dependency.");
                    }
                    this.instance = obj;
                    // The provider is dropped once the value is cached.
                    this.provider = null;
                }
            }
        }
        return obj;
    }
}
