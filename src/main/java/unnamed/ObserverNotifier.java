/*
 * Broadcasts list-change events to every registered Observer held in the protected list of
 * android.database.Observable. Each notify method walks the list from the last registration back
 * to the first, so observers added most recently hear about a change first.
 */
package unnamed;

import android.database.Observable;

public final class ObserverNotifier extends Observable<Observer> {
    public final void notifyChanged() {
        // Walking backwards means that if an observer unregisters itself during its callback, the
        // entries not yet visited keep their indices.
        for (int size = (this.mObservers.size() - 1); size >= 0; size--) {
            ((Observer) this.mObservers.get(size)).onChanged();
        }
    }

    public final void notifyItemRangeInserted (int i, int i2) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((Observer) this.mObservers.get(size)).onItemRangeInserted(i, i2);
        }
    }

    public final void notifyItemRangeChanged (int i, Object obj, int i2) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((Observer) this.mObservers.get(size)).onItemRangeChanged(i, obj, i2);
        }
    }

    public final void notifyItemRangeRemoved (int i, int i2) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((Observer) this.mObservers.get(size)).onItemRangeRemoved(i, i2);
        }
    }

    public final boolean hasObservers() {
        return !this.mObservers.isEmpty();
    }

    public final void notifyItemMoved (int i, int i2) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((Observer) this.mObservers.get(size)).onItemMoved(i, i2);
        }
    }
}
