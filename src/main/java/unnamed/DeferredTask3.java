/*
 * Runs one of several cancel or update actions, chosen by kind, against the owner and payload
 * fixed at construction. Most of the logic is in onCancel. For kind 0 it detaches a consumer pair
 * from a RequestMultiplexer and then cancels the shared request, lowers its priority, or
 * recomputes it for the consumers that remain. Other kinds set an AtomicBoolean, dispose a
 * Subscriber2, or fire a WatchedResource callback. The three change callbacks act only for kind 0:
 * each recomputes one property of the multiplexer and notifies the callbacks it returns.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DeferredTask3 extends TaskBase {
    /**
     * Every override switches on this value. Values 0 through 8 have their own case and any other
     * value takes the default branch, so owner and payload must have the types that branch casts
     * to.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    public DeferredTask3(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // unnamed.TaskBase
    public final void onCancel() {
        RequestContext requestContext;
        boolean remove;
        ArrayList prefetchCallbacks;
        ArrayList priorityCallbacks;
        ArrayList intermediateCallbacks;
        int kind = this.kind;
        Object owner = this.owner;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                // Each list and the context start as null. If the pair was not present, every
                // notify call below receives null and nothing is cancelled.
                prefetchCallbacks = null;
                priorityCallbacks = null;
                intermediateCallbacks = null;
                requestContext = null;
                RequestMultiplexer multiplexer = (RequestMultiplexer) owner;
                // The removal and the recomputation happen under the multiplexer's monitor. The
                // notifications run after it is released, so no callback runs while that lock is
                // held.
                synchronized (multiplexer) {
                    remove = multiplexer.consumerPairs.remove((Pair) payload);
                    if (remove) {
                        // When the removed pair was the last consumer, the shared context is
                        // captured for cancellation. Otherwise the remaining consumers set the new
                        // prefetch, priority and intermediate values.
                        if (multiplexer.consumerPairs.isEmpty()) {
                            requestContext = multiplexer.context;
                        } else {
                            prefetchCallbacks = multiplexer.updatePrefetch();
                            priorityCallbacks = multiplexer.updatePriority();
                            intermediateCallbacks = multiplexer.updateIntermediate();
                        }
                    }
                }
                RequestContext.notifyPrefetchChanged(prefetchCallbacks);
                RequestContext.notifyPriorityChanged(priorityCallbacks);
                RequestContext.notifyIntermediateChanged(intermediateCallbacks);
                if (requestContext != null) {
                    // Example: if keepCancelledAsLowPriority is false, or the request is a
                    // prefetch, the context is cancelled outright. Only a non-prefetch request
                    // with that flag set stays alive, with its priority dropped to LOW.
                    if (!multiplexer.producer.keepCancelledAsLowPriority || requestContext.isPrefetch()) {
                        requestContext.cancel();
                    } else {
                        RequestContext.notifyPriorityChanged(requestContext.setPriorityQuietly(RequestPriority.LOW));
                    }
                }
                // The consumer held as the pair's first element is told of the cancellation only
                // when this call actually removed its pair, so a repeated cancel does not notify
                // it twice.
                if (remove) {
                    ((ChangeNotifier) ((Pair) payload).first).onCancellation();
                    return;
                }
                return;
            case 1:
                // The resource callback fires only when shouldNotify reports true.
                WatchedResource resource = (WatchedResource) owner;
                if (resource.shouldNotify()) {
                    resource.callback.invoke();
                    return;
                }
                return;
            // Marks the shared AtomicBoolean so that code holding the same instance sees the
            // cancellation.
            case 2:
                ((AtomicBoolean) payload).set(true);
                return;
            case 3:
                ((Subscriber2) payload).dispose();
                return;
            case 4:
                ((Subscriber2) payload).dispose();
                return;
            case 5:
                ((Subscriber2) payload).dispose();
                return;
            case 6:
                ((Subscriber2) payload).dispose();
                return;
            // Same flag-setting action as kind 2.
            case 7:
                ((AtomicBoolean) payload).set(true);
                return;
            case 8:
                Checks.verify(owner);
                throw null;
            // Disposes the subscriber, then removes it from the deque store under the store's
            // monitor so that edits to that deque happen one at a time. Owner must be a
            // SubscriberRegistry whose store is a DequeSubscriberStore.
            default:
                ((Subscriber2) payload).dispose();
                SubscriberStore store = (SubscriberStore) ((SubscriberRegistry) owner).store;
                Subscriber2 subscriber2 = (Subscriber2) payload;
                DequeSubscriberStore dequeStore = (DequeSubscriberStore) store;
                synchronized (dequeStore) {
                    ((Deque) dequeStore.subscribers).remove(subscriber2);
                }
                return;
        }
    }

    @Override // unnamed.TaskBase
    public final void onIntermediateChanged() {
        // For kind 0 the multiplexer recomputes its intermediate value and the callbacks it
        // returns are notified. Every other kind ignores this event.
        switch (this.kind) {
            case 0:
                RequestContext.notifyIntermediateChanged(((RequestMultiplexer) this.owner).updateIntermediate());
                return;
            default:
                return;
        }
    }

    @Override // unnamed.TaskBase
    public final void onPrefetchChanged() {
        // For kind 0 only, the multiplexer recomputes its prefetch value and the callbacks it
        // returns are notified.
        switch (this.kind) {
            case 0:
                RequestContext.notifyPrefetchChanged(((RequestMultiplexer) this.owner).updatePrefetch());
                return;
            default:
                return;
        }
    }

    @Override // unnamed.TaskBase
    public final void onPriorityChanged() {
        // For kind 0 only, the multiplexer recomputes its priority and the callbacks it returns
        // are notified.
        switch (this.kind) {
            case 0:
                RequestContext.notifyPriorityChanged(((RequestMultiplexer) this.owner).updatePriority());
                return;
            default:
                return;
        }
    }
}
