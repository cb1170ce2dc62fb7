/*
 * Suspending block that answers a Flutter MethodChannel call with a string. It runs
 * StringQueryTask on the IO dispatcher with the plugin's application context and the key, then
 * replies with success and the task's result. Any Exception raised inside the try is sent back as
 * result.error, with the exception's text as the error code. create copies owner, key and result
 * into a fresh instance and ignores its value argument.
 */
package unnamed;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class StringQueryLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final AssetDeliveryPlugin owner;
    public final String key;
    public final MethodChannel.Result result;

    public StringQueryLambda(AssetDeliveryPlugin owner, String key, MethodChannel.Result result,
            Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.key = key;
        this.result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new StringQueryLambda(owner, key, result, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StringQueryLambda) create((CoroutineScope) scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = this.label;
        MethodChannel.Result result = this.result;
        // Only 0 (not started) and 1 (waiting on withContext) are valid labels; this check sits
        // outside the try, so the state error reaches the caller instead of the channel.
        if (label != 0 && label != 1) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        if (label == 0) {
            // A failed outcome at label 0 also throws outside the try and is not turned into a
            // channel error.
            ResultKt.throwOnFailure(outcome);
        }
        try {
            if (label == 1) {
                ResultKt.throwOnFailure(outcome);
            } else {
                Context context = this.owner.getApplicationContext();
                // A null context throws NullPointerException inside the try and is answered with
                // result.error.
                Intrinsics.checkNotNull(context);
                String key = this.key;
                // Set before withContext, so on resumption a failure is rethrown into the catch
                // and a returned string goes on to success.
                this.label = 1;
                outcome = BuildersKt.withContext(Dispatchers.getIO(), new StringQueryTask(context, key, null), this);
                if (outcome == suspended) {
                    return suspended;
                }
            }
            // The outcome is cast to String; a null result is passed on to success unchanged.
            result.success((String) outcome);
        } catch (Exception e) {
            result.error(e.toString(), null, null);
        }
        return Unit.INSTANCE;
    }
}
