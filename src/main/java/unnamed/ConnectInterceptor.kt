/*
 * Interceptor step that gets a connection codec for the call, wraps it in an Exchange and passes
 * the request on down the chain. It first checks the call's state under the call's own lock. It
 * then asks the call's exchangeFinder for a connection using the chain's timeouts and the client's
 * ping interval. Connect failures are recorded on the finder and surface as RouteException; on
 * success the exchange is stored on the call before the chain continues.
 */
package unnamed

import java.io.IOException

class ConnectInterceptor : Interceptor2 {
    override fun intercept(chain: RealInterceptorChain): Response {
        val realChain = chain
        val call = realChain.call

        synchronized(call) {
            // Fails with IllegalStateException if the call was released or a request or response
            // body is still marked open.
            check(call.expandEnabled) { "released" }
            check(!call.responseBodyOpen)
            check(!call.requestBodyOpen)
        }

        val connectTimeout = realChain.connectTimeout
        val readTimeout = realChain.readTimeout
        val writeTimeout = realChain.writeTimeout
        val exchangeFinder = call.exchangeFinder!!
        val client = call.client

        val codec = try {
            // The last argument is true for any method other than GET; for example, a POST passes
            // true.
            exchangeFinder.discover(
                connectTimeout,
                readTimeout,
                writeTimeout,
                client.pingInterval,
                realChain.request.method != "GET"
            ).newCodec(client, realChain)
        } catch (e: RouteException) {
            // Records the underlying connect failure, then rethrows the same route exception.
            exchangeFinder.trackFailure(e.lastConnectException)
            throw e
        } catch (e: IOException) {
            exchangeFinder.trackFailure(e)
            // Other I/O errors are recorded as well and then wrapped, so callers see only
            // RouteException from this step.
            throw RouteException(e)
        }

        val eventListener = call.eventListener
        val exchange = Exchange()
        exchange.call = call
        exchange.eventListener = eventListener
        exchange.finder = exchangeFinder
        exchange.codec = codec
        exchange.connection = codec.connection()
        call.interceptorScopedExchange = exchange
        call.connectionExchange = exchange

        synchronized(call) {
            // Set under the same lock as the checks above, so a later pass through these checks
            // fails while this exchange's bodies are marked open.
            call.requestBodyOpen = true
            call.responseBodyOpen = true
        }

        // Cancellation is checked after the exchange is stored on the call, so a canceled call
        // still has its exchange set when the IOException is thrown.
        if (call.canceled) throw IOException("Canceled")

        // The copied chain carries the new exchange to the interceptors that follow.
        return realChain.copy(exchange = exchange).proceed(realChain.request)
    }

    companion object {
        @JvmField
        val instance = ConnectInterceptor()
    }
}
