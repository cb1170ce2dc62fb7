/*
 * Forwards every Producer call to a delegate held by the DelegateHolder subclass. Whenever the
 * current slot still holds the sentinel object, the fallback is used instead.
 */
package unnamed;

public abstract class DelegatingProducer extends Producer {

    @Override
    public final void subscribe(Observer observer) {
        // The cast requires every concrete subclass to be a DelegateHolder. Any other subclass
        // throws ClassCastException here and in the other overrides.
        DelegateHolder holder = (DelegateHolder) this;
        Object producer = holder.current;
        // The test is by identity, so only the exact sentinel object selects the fallback.
        if (producer == holder.sentinel) {
            producer = holder.fallback;
        }
        ((Producer) producer).subscribe(observer);
    }

    @Override
    public final void onNext(Observation observation) {
        DelegateHolder holder = (DelegateHolder) this;
        Object producer = holder.current;
        if (producer == holder.sentinel) {
            producer = holder.fallback;
        }
        ((Producer) producer).onNext(observation);
    }

    @Override
    public final boolean isDone() {
        DelegateHolder holder = (DelegateHolder) this;
        Object producer = holder.current;
        if (producer == holder.sentinel) {
            producer = holder.fallback;
        }
        return ((Producer) producer).isDone();
    }

    @Override
    public final String toString() {
        ToStringHelper builder = ToStringHelpers.of(this);
        DelegateHolder holder = (DelegateHolder) this;
        Object producer = holder.current;
        builder.add(producer == holder.sentinel ? holder.fallback : (Producer) producer, "delegate");
        return builder.toString();
    }
}
