/*
 * Keeps the host, scope, result and label of continueSuspend between suspensions; each resumption
 * stores the new result and re-enters continueSuspend with this same object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.CoroutineScope;

/**
 * Continuation of TeleprompterController.continueSuspend that keeps its state across suspensions.
 */
public final class HostResumeContinuation extends ContinuationImpl {
    public TeleprompterController lastHost;
    public CoroutineScope lastScope;
    public Object result;
    public int label;
    public final TeleprompterController host;

    public HostResumeContinuation(TeleprompterController host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags the re-entry as a resumption, kept apart from the step number held in
        // the low bits.
        this.label |= Integer.MIN_VALUE;
        return TeleprompterController.continueSuspend(this.host, this, null);
    }
}
