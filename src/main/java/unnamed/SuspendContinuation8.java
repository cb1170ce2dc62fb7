/*
 * Holds the saved state of a suspended BillingService.execute call; on resume it records the
 * result and calls execute again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation8 extends ContinuationImpl {
    public Object result;
    public int label;
    public final BillingService owner;

    public SuspendContinuation8(BillingService owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set on each resume, while the lower bits keep whatever state execute
        // stored there.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
