package unnamed

import com.rennovel.foundation.log.Log

class ConnectivityInterceptor : Interceptor2 {
    override fun intercept(chain: InterceptorChain): HttpResponse {
        // The timestamp is set only after proceed returns, so a thrown exception leaves it
        // unchanged.
        val response = chain.proceed(chain.request)
        Logger2.log(Log.Tag.Network, "ConnectivityInterceptor response: ${response.code}")
        // Remember when the network last answered.
        ConnectivityState.lastResponseTime = System.currentTimeMillis()
        return response
    }
}
