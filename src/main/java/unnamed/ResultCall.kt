/*
 * Wraps a Retrofit call so that its body becomes a WebApiResult. enqueue hands the delegate a
 * WebApiResultCallback, and execute runs the delegate synchronously and feeds the same kind of
 * callback by hand. Other control methods forward to the delegate, and clone wraps a clone of it.
 */
package unnamed

import com.rennovel.foundation.network.WebApiResult
import java.io.IOException
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A call whose body is the WebApiResult of the call it wraps: every outcome, HTTP error or I/O
 * failure included, is answered as a successful response (WebApiResultCallback maps it).
 */
class ResultCall<T>(private val delegate: Call<T>) : Call<WebApiResult<T>> {
    override fun enqueue(callback: Callback<WebApiResult<T>>) = delegate.enqueue(WebApiResultCallback(callback, this))

    override fun execute(): Response<WebApiResult<T>> {
        var result: Response<WebApiResult<T>>? = null
        val callback = WebApiResultCallback(object : Callback<WebApiResult<T>> {
            override fun onResponse(call: Call<WebApiResult<T>>, response: Response<WebApiResult<T>>) {
                result = response
            }

            override fun onFailure(call: Call<WebApiResult<T>>, t: Throwable) = Unit
        }, this)
        try {
            // IOException and RuntimeException from execute go to onFailure, so they reach the
            // callback instead of propagating.
            callback.onResponse(delegate, delegate.execute())
        } catch (e: IOException) {
            callback.onFailure(delegate, e)
        } catch (e: RuntimeException) {
            callback.onFailure(delegate, e)
        }
        // Relies on the callback calling onResponse synchronously; otherwise result stays null and
        // this throws.
        return result!!
    }

    override fun clone(): Call<WebApiResult<T>> = ResultCall(delegate.clone())

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
