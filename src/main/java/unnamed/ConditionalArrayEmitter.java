/*
 * Emits the elements of an array in order to a consumer whose tryOnNext reports whether it took
 * each item, then signals completion. fastPath runs through the rest of the array without counting
 * demand. slowPath emits only as much as has been requested, using the inherited atomic counter
 * (get and addAndGet) and the index field to resume where it stopped. Both paths stop on
 * cancellation and report a null element as a NullPointerException instead of emitting it.
 */
package unnamed;

public final class ConditionalArrayEmitter extends ArrayEmitterBase {
    private static final long serialVersionUID = 2587302975077663557L;

    public final ConditionalConsumer downstream;

    public ConditionalArrayEmitter(
            ConditionalConsumer downstream, Object[] array) {
        super(array);
        this.downstream = downstream;
    }

    @Override
    public final void fastPath() {
        Object[] array = this.array;
        int e = array.length;
        ConditionalConsumer downstream = this.downstream;

        // Starts at the inherited index, so no element is sent twice. tryOnNext's result is
        // ignored because this path counts no demand.
        for (int i = index; i != e; i++) {
            if (cancelled) {
                return;
            }

            Object value = array[i];

            if (value == null) {
                downstream.onError(new NullPointerException("array element is null"));
                return;
            }

            downstream.tryOnNext(value);
        }

        // If a cancel arrives during the last element, onComplete is not sent.
        if (cancelled) {
            return;
        }

        downstream.onComplete();
    }

    @Override
    public final void slowPath(long requested) {
        Object[] array = this.array;
        int length = array.length;
        int index = this.index;
        ConditionalConsumer downstream = this.downstream;
        // emitted counts the items accepted in this round, and requested is the demand known when
        // the round began.
        long emitted = 0L;

        while (true) {
            if (emitted != requested && index != length) {
                if (cancelled) {
                    return;
                }

                Object value = array[index];

                if (value == null) {
                    downstream.onError(new NullPointerException("array element is null"));
                    return;
                }

                // An item that tryOnNext rejects uses up no demand, but it still moves the index
                // on.
                if (downstream.tryOnNext(value)) {
                    emitted += 1;
                }

                index += 1;
            } else {
                if (index == length) {
                    if (cancelled) {
                        return;
                    }
                    downstream.onComplete();
                    return;
                }

                // The counter is read again because more demand may have arrived while emitting.
                // If none has, the index is saved and the amount sent is subtracted. A zero result
                // exits the loop, while a request that arrived concurrently makes the result
                // nonzero and the loop continues. Example: requested 3, three accepted, counter
                // still 3, so addAndGet(-3) returns 0 and the method returns with the index saved.
                requested = get();

                if (emitted == requested) {
                    this.index = index;
                    requested = addAndGet(-emitted);
                    if (requested == 0L) {
                        return;
                    }
                    emitted = 0L;
                }
            }
        }
    }
}
