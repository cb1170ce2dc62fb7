/*
 * Creates a Kotlin suspend block as an uninterceptable coroutine, with this object as both its
 * receiver and its completion, and defers running it until start resumes that continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public final class CoroutineRunner extends CoroutineImpl {

    public final Continuation continuation;

    public CoroutineRunner(CoroutineContext coroutineContext, Function2 function2) {
        super(coroutineContext, false);

        // 수신자에게 호출되는 코루틴의 기본 형식으로 코루틴 만들기
        this.continuation = IntrinsicsKt.createCoroutineUnintercepted(function2, this /* receiver */, this);
    }

    @Override
    public final void start() {
        // 연속(Job)을 재개한다.
        ContinuationStarter.start(continuation, this);
    }
}
