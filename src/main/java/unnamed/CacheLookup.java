/*
 * Connects the holder's connection state and looks up its key while holding that state's lock,
 * then wraps any MappedFile found in a CacheResult, or returns null.
 */
package unnamed;

public final class CacheLookup {
    public final CacheHolder cache;

    public CacheLookup(CacheHolder cache) {
        this.cache = cache;
    }

    public final CacheResult acquireResult() {
        CacheHolder cache = this.cache;
        ConnectionState object = (ConnectionState)cache.connection;
        MappedFile file;
        synchronized (object) {
            // connect and find run under one lock on the state object, so callers locking the same
            // object see both as a single step.
            cache.connect();

            file = object.find(((KeyHolder)cache.keyHolder).key);
        }
        return file != null ? new CacheResult(file) : null;
    }
}
