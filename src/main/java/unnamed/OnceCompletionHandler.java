/*
 * Wraps a function as a completion handler and passes it the completion cause, which may be null.
 * An atomic field updater flips the volatile _invoked field from 0 to 1, so among concurrent or
 * repeated calls only the one that wins the flip runs the function.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.Volatile;
import kotlin.jvm.functions.Function1;

public final class OnceCompletionHandler extends CompletionHandlerBase {
    public static final AtomicIntegerFieldUpdater _invoked$FU = AtomicIntegerFieldUpdater.newUpdater(OnceCompletionHandler.class, "_invoked");
    @Volatile
    private volatile int _invoked;
    public final Function1 handler;

    public OnceCompletionHandler(Function1 function1) {
        this.handler = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Throwable, so a non-null value of any other type throws
        // ClassCastException.
        resume((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public final void resume(Throwable th) {
        // the handler runs at most once
        if (_invoked$FU.compareAndSet(this, 0, 1)) {
            this.handler.invoke(th);
        }
    }
}
