@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// SuspendLambda is internal to the standard library, hence the suppressed visibility checks.
class InternetReachabilityCheck(
    @JvmField val clientHolder: BillingTask,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        InternetReachabilityCheck(clientHolder, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope, completion as Continuation<*>) as InternetReachabilityCheck).invokeSuspend(Result.success(Unit))

    /**
     * Yields true if the HEAD request completes without throwing and false on any exception. The
     * response status is never read, so an HTTP error response still counts as reachable.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        val builder = RequestBuilder()
        builder.url("https://www.google.com")
        builder.method("HEAD", null)
        val request = builder.build()
        // execute runs the call on the current thread. Anything it throws, including a
        // network-on-main-thread error on Android, ends up as false.
        return try {
            FirebasePerfOkHttpClient.execute((clientHolder.client as HttpClient).newCall(request))
            true
        } catch (e: Exception) {
            false
        }
    }
}
