/*
 * Forwards an HTTP call to proxy. enqueue wraps the callback in WebApiResultCallback, clone wraps
 * the cloned proxy in a new ShotLogTags, and execute throws NotImplementedError.
 */
package unnamed

abstract class ForwardingCall(val proxy: HttpCall) : HttpCall {
    final override fun request(): HttpRequest = proxy.request()
    final override fun enqueue(callback: HttpCallback) {
        // Only a ShotLogTags instance passes this cast.
        val self = this as ShotLogTags
        self.proxy.enqueue(WebApiResultCallback(callback, self))
    }

    final override fun cancel() = proxy.cancel()

    final override fun isCanceled(): Boolean = proxy.isCanceled()

    final override fun clone(): HttpCall {
        val self: ForwardingCall = this as ShotLogTags
        return ShotLogTags(self.proxy.clone())
    }

    final override fun execute(): HttpResponse = throw NotImplementedError()
}
