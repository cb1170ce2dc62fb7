/*
 * Emits the items of an Iterator to an Observer, either all at once or only as many as have been
 * requested. Both paths call next(), reject null items, pass each item to onNext and then ask
 * hasNext(). The cancelled flag is checked after every step that calls out, so cancelling from
 * inside a callback stops emission at once. A throw from the iterator goes to onError after
 * ComposeUiKt.rethrowIfFatal has seen it.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorSubscription extends BaseIteratorSubscription {
    private static final long serialVersionUID = -6022804456014692607L;
    public final Observer subscriber;

    public IteratorSubscription(Observer observer, Iterator it) {
        super(it);
        this.subscriber = observer;
    }

    @Override
    public final void emitAll() {
        Iterator it = this.iterator;
        Observer observer = this.subscriber;
        boolean hasNext;
        // next() runs before the first hasNext(), so the iterator must hold at least one element
        // when emission starts.
        do {
            if (this.cancelled) {
                return;
            }
            Object next;
            try {
                next = it.next();
            } catch (Throwable th) {
                ComposeUiKt.rethrowIfFatal(th);
                observer.onError(th);
                return;
            }
            if (this.cancelled) {
                return;
            }
            if (next == null) {
                observer.onError(new NullPointerException("Iterator.next() returned a null value"));
                return;
            }
            observer.onNext(next);
            if (this.cancelled) {
                return;
            }
            try {
                hasNext = it.hasNext();
            } catch (Throwable th) {
                ComposeUiKt.rethrowIfFatal(th);
                observer.onError(th);
                return;
            }
        } while (hasNext);
        // onComplete is skipped if cancellation came during the last onNext or hasNext.
        if (!this.cancelled) {
            observer.onComplete();
        }
    }

    @Override
    public final void emitRequested(long j) {
        Iterator it = this.iterator;
        Observer observer = this.subscriber;
        long j2 = 0;
        while (true) {
            while (j2 != j) {
                if (this.cancelled) {
                    return;
                }
                Object next;
                try {
                    next = it.next();
                } catch (Throwable th) {
                    ComposeUiKt.rethrowIfFatal(th);
                    observer.onError(th);
                    return;
                }
                if (this.cancelled) {
                    return;
                }
                if (next == null) {
                    observer.onError(new NullPointerException("Iterator.next() returned a null value"));
                    return;
                }
                observer.onNext(next);
                if (this.cancelled) {
                    return;
                }
                boolean hasNext;
                try {
                    hasNext = it.hasNext();
                } catch (Throwable th) {
                    ComposeUiKt.rethrowIfFatal(th);
                    observer.onError(th);
                    return;
                }
                if (!hasNext) {
                    if (!this.cancelled) {
                        observer.onComplete();
                    }
                    return;
                }
                j2++;
            }
            // Re-read the outstanding request count; keep emitting if more was requested meanwhile
            j = get();
            // The emitted count is subtracted only when no new request arrived. For example,
            // request 3, emit 3, get() still 3, addAndGet(-3) gives 0 and the method returns. If 2
            // more were requested meanwhile, get() returns 5, and the inner loop emits 2 more
            // before the same check.
            if (j2 == j) {
                j = addAndGet(-j2);
                if (j == 0) {
                    return;
                }
                // A nonzero remainder from addAndGet starts a fresh pass that counts from zero.
                j2 = 0;
            }
        }
    }
}
