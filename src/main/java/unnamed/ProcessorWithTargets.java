/*
 * Stream operator holding two side effects. Each attach wraps the downstream observer, together
 * with this operator, in a ForwardingObserver and subscribes that wrapper to the source.
 */
package unnamed;

public final class ProcessorWithTargets extends StreamOperator {
    public final SideEffect firstAction;
    public final SideEffect secondAction;

    public ProcessorWithTargets(EventSource source, SideEffect firstAction, SideEffect secondAction) {
        super(source);
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public final void attach(EventObserver observer) {
        // The source must be a SubscribableSource, or the cast throws ClassCastException.
        ForwardingObserver forwarding = new ForwardingObserver(observer, this, 2);
        ((SubscribableSource) source).subscribe(forwarding);
    }
}
