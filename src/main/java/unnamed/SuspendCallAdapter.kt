package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter

class SuspendCallAdapter(
    requestFactory: av8,
    callFactory: okhttp3.Call.Factory,
    responseConverter: Converter<ResponseBody, Any?>,
    @JvmField val delegate: CallAdapter<Any?, Any?>,
    @JvmField val mode: Int
) : h75(requestFactory, callFactory, responseConverter) {
    override fun a(call: Call<Any?>, args: Array<Any?>): Any? = when (mode) {
        0 -> delegate.adapt(call)
        else -> {
            val adaptedCall = delegate.adapt(call) as Call<Any?>
            @Suppress("UNCHECKED_CAST")
            val continuation = args[args.size - 1] as Continuation<Any?>
            try {
                val cancellable = a71(1, continuation.intercepted())
                cancellable.v(cu5(adaptedCall, 2))
                adaptedCall.enqueue(ac(cancellable, 2))
                cancellable.q()
            } catch (exception: Exception) {
                // Failures during setup are passed to zid.O with the continuation instead of
                // escaping this call.
                zid.O(exception, continuation)
            }
        }
    }
}
