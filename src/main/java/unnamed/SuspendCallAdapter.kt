/*
 * Adapts a call through delegate: mode 0 returns the adapted result directly, and any other mode
 * suspends the caller until the adapted call reports back.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

class SuspendCallAdapter(
    requestFactory: av8,
    callFactory: r11,
    responseConverter: x52,
    @JvmField val delegate: v11,
    @JvmField val mode: Int
) : h75(requestFactory, callFactory, responseConverter) {
    /**
     * For non-zero mode the last argument must be the caller's Continuation. a71 wraps its
     * intercepted form, gets cu5 over the call, ac goes to adaptedCall.h, and q() supplies the
     * result, while setup exceptions go to zid.O.
     */
    override fun a(call: im7, args: Array<Any?>): Any? = when (mode) {
        0 -> delegate.b(call)
        else -> {
            val adaptedCall = delegate.b(call) as s11
            @Suppress("UNCHECKED_CAST")
            val continuation = args[args.size - 1] as Continuation<Any?>
            try {
                val cancellable = a71(1, continuation.intercepted())
                cancellable.v(cu5(adaptedCall, 2))
                adaptedCall.h(ac(cancellable, 2))
                cancellable.q()
            } catch (exception: Exception) {
                zid.O(exception, continuation)
            }
        }
    }
}
