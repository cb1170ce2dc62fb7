/*
 * Emits its single value to the observer on the first positive request and then completes; later
 * requests and cancel do nothing.
 */
package unnamed;

public final class EmitterSubscription implements Subscription {
    public final Observer subscriber;
    public boolean requested = false;
    public final Object value;

    public EmitterSubscription(Object value, SingleValueObserver observer) {
        this.value = value;
        this.subscriber = observer;
    }

    @Override // unnamed.Subscription
    public final void cancel() {
    }

    @Override // unnamed.Subscription
    public final void request(long count) {
        // Zero or negative counts are ignored, and the requested flag limits the emission to one.
        if (count <= 0 || this.requested) {
            return;
        }
        this.requested = true;
        Observer observer = this.subscriber;
        Object obj = this.value;
        observer.onNext(obj);
        observer.onComplete();
    }
}
