/*
 * Suspending block that takes a FloatProvider2 value, refreshes the owner's session state from
 * FlowOwner.buildState, then hands a FlowBlock and an OffsetLambda to owner.session.run and
 * completes once that run returns. invoke builds a fresh instance through create, which keeps the
 * same owner and source and stores the value as receiver, then drives invokeSuspend. label tells
 * invokeSuspend whether the run has already been started, so a resumption only checks the outcome.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FlowCollectLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 before the run starts and 1 after it; any other value makes invokeSuspend throw.
     */
    public int label;
    public Object receiver;
    public final FlowOwner owner;
    public final CoroutineJob source;

    public FlowCollectLambda(FlowOwner owner, CoroutineJob source, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        FlowCollectLambda lambda = new FlowCollectLambda(this.owner, this.source, continuation);
        lambda.receiver = receiver;
        return lambda;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The value must be a FloatProvider2; anything else fails here with ClassCastException.
        return ((FlowCollectLambda) create((FloatProvider2) value, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = this.label;
        if (label != 0) {
            if (label != 1) {
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            ResultKt.throwOnFailure(outcome);
        } else {
            ResultKt.throwOnFailure(outcome);
            FloatProvider2 value = (FloatProvider2) this.receiver;
            FlowOwner owner = this.owner;
            owner.session.state = FlowOwner.buildState(owner);
            FlowBlock uj = new FlowBlock(4, owner, value, this.source);
            OffsetLambda bs1 = new OffsetLambda(owner, 5);
            // Set before run is called, so a resumption after suspension takes the label-1 branch
            // instead of building and starting a second run.
            this.label = 1;
            if (owner.session.run(uj, bs1, this) == suspended) {
                return suspended;
            }
        }
        return Unit.INSTANCE;
    }
}
