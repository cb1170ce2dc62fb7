/*
 * Subscription that delivers a single value and tracks its state in the inherited integer: 0
 * before delivery, 1 once the value is emitted, polled or cleared, and 2 after cancel.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScalarSubscription extends AtomicInteger implements Subscription2 {
    private static final long serialVersionUID = -3830916580126663321L;
    public final Observer subscriber;
    public final Object value;

    public ScalarSubscription(Object obj, Observer observer) {
        this.subscriber = observer;
        this.value = obj;
    }

    @Override
    public final void cancel() {
        lazySet(2);
    }

    @Override
    public final void clear() {
        lazySet(1);
    }

    @Override
    public final boolean isEmpty() {
        return get() != 0;
    }

    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final Object poll() {
        if (get() != 0) {
            return null;
        }
        lazySet(1);
        return this.value;
    }

    @Override
    public final void request(long j) {
        // Only the call that moves the state from 0 to 1 emits, so repeated requests deliver the
        // value once. onComplete is skipped if onNext cancelled.
        if (SubscriptionHelper.validate(j) && compareAndSet(0, 1)) {
            Observer observer = this.subscriber;
            observer.onNext(this.value);
            if (get() != 2) {
                observer.onComplete();
            }
        }
    }

    @Override
    public final int requestFusion(int i) {
        // Grants only bit 1 of the requested mode, so 3 gives 1 and 2 gives 0.
        return i & 1;
    }
}
