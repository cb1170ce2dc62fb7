package unnamed

import java.util.Locale

class HeaderInterceptor : Interceptor2 {
    /**
     * The signature is built on the first request and reused afterwards.
     */
    private val userAgent by lazy { AppConfig.createAppSignature() }

    override fun intercept(chain: Chain): Response {
        // Channel and checksum are read on every request, so later AppConfig changes reach later
        // requests.
        val appChannel = AppConfig.appChannel
        val apkChecksum = AppConfig.apkChecksum

        val newRequest = chain.request.newBuilder().apply {
            add("Accept-Language", Locale.getDefault().toLanguageTag())
            add(
                "User-Agent",
                userAgent
            )
            add(
                "Referer",
                "https://$appChannel.android.$emptyString/$apkChecksum"
            )
        }.build()

        return chain.proceed(newRequest)
    }
}
