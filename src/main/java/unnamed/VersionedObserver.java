/*
 * Forwards a value to the wrapped observer only when the source's version differs from the last
 * version it forwarded.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public final class VersionedObserver implements ValueObserver {
    public final ValueObserver observer;
    public final LiveDataBase source;
    /**
     * Starts at -1, so the first value is forwarded unless the source also reports -1; further
     * calls at the same version are dropped.
     */
    public int lastVersion = -1;

    public VersionedObserver(LiveData source, ValueObserver observer) {
        this.source = source;
        this.observer = observer;
    }

    @Override
    public final void onValue(Object value) {
        int version = this.lastVersion;
        LiveDataBase liveDataBase = this.source;
        if (version != liveDataBase.getVersion()) {
            this.lastVersion = liveDataBase.getVersion();
            this.observer.onValue(value);
        }
    }
}
