/*
 * An OkHttp interceptor that copies each outgoing request, adds language, user-agent and referer
 * headers, and passes the copy down the chain.
 */
package unnamed

import java.util.Locale
import okhttp3.Interceptor as Interceptor2
import okhttp3.Interceptor.Chain
import okhttp3.Response

class HeaderInterceptor : Interceptor2 {
    /**
     * Computed on the first intercept and then reused for this instance, so later changes to the
     * factory's value are not seen.
     */
    private val userAgent by lazy { ServiceFactory.userAgent.invoke() as String }

    override fun intercept(chain: Chain): Response {
        val appChannel = AppConfig.appChannel
        val apkChecksum = AppConfig.apkChecksum

        val newRequest = chain.request().newBuilder().apply {
            // The locale is read on every request, so a runtime locale change affects the next
            // call.
            addHeader("Accept-Language", Locale.getDefault().toLanguageTag())
            addHeader(
                "User-Agent",
                userAgent
            )
            addHeader(
                "Referer",
                "https://$appChannel.android.${NetworkConfig.emptyString}/$apkChecksum"
            )
        }.build()

        return chain.proceed(newRequest)
    }
}
