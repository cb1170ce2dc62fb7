/*
 * Converts a completion value to a Kotlin Result: an ExceptionalCompletion becomes a failure
 * carrying its cause, and any other value becomes a success.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class ResultUtils {
    public static final Object wrapResult(Object obj) {
        if (obj instanceof ExceptionalCompletion) {
            Result.Companion companion = Result.Companion;
            return Result.constructor_impl(ResultKt.createFailure(((ExceptionalCompletion) obj).cause));
        }
        return Result.constructor_impl(obj);
    }
}
