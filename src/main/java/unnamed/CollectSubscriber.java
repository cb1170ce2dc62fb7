/*
 * Gathers every item from an upstream source into the Collection held in the inherited value
 * field, then on completion hands that collection downstream as one result. It requests unbounded
 * demand when subscribed. On error or cancel it drops the collection, and an error is also passed
 * downstream.
 */
package unnamed;

import java.util.Collection;

public final class CollectSubscriber extends DeferredScalar implements CollectorSubscriber, DemandHandle {
    private static final long serialVersionUID = -8134157938864266736L;

    public DemandHandle upstream;

    public CollectSubscriber(ItemObserver actual) {
        super(actual);
    }

    @Override
    public void onSubscribe(DemandHandle thisDisposable) {
        if (SubscriptionChecks.validate(upstream, thisDisposable)) {
            upstream = thisDisposable;

            // Downstream gets its handle first, and only then is everything requested, because the
            // whole sequence is collected in any case.
            downstream.onSubscribe(this);

            thisDisposable.request(Long.MAX_VALUE);
        }
    }

    @Override
    public void onNext(Object object) {
        @SuppressWarnings("unchecked")
        Collection u = (Collection) value;
        // value is null after an error or cancel, so items that arrive late are dropped rather
        // than added.
        if (u != null) {
            u.add(object);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // The collection is cleared before the error is signalled, so it is no longer held.
        value = null;
        downstream.onError(throwable);
    }

    @Override
    public void onComplete() {
        complete(value);
    }

    @Override
    public void cancel() {
        set(4);
        // Cleared before upstream is cancelled, so any onNext still in flight finds null and adds
        // nothing.
        value = null;
        upstream.cancel();
    }
}
