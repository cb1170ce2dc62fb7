package unnamed

import android.content.Context
import android.os.ConditionVariable
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.ServerConfiguration
import com.rennovel.foundation.network.ServerConfigurations
import com.rennovel.foundation.network.ServerEnvironment
import java.util.TreeSet
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType

object NetworkConfig {
    //region Server URLs

    lateinit var webServerUrl: HttpUrl
    lateinit var apiServerEndPoint: HttpUrl
    lateinit var academyServerUrl: HttpUrl

    /**
     * Read once when the object is first used; a later change to the stored value needs a restart.
     * Unknown values fall back to Production.
     */
    val environment: ServerEnvironment = run {
        val value = KeyValueStore.get(
            "com.rennovel.server.env",
            GlobalSettingsHelper.getValue(ServerEnvironment.Production.rawValue, "com.rennovel.server.env") as String
        ) as String
        ServerEnvironment.values().find { it.rawValue == value } ?: ServerEnvironment.Production
    }

    /**
     * Must run before any of the lateinit URLs are read; initialize calls it last.
     */
    fun applyServerConfigurations(config: ServerConfigurations) {
        val environment = environment

        val protocol: String
        val serverConfig: ServerConfiguration

        when (environment) {
            ServerEnvironment.Development -> {
                // Only Development uses plain http; the host overrides below reuse this protocol.
                protocol = "http"
                serverConfig = config.development
            }

            ServerEnvironment.Staging -> {
                protocol = "https"
                serverConfig = config.staging
            }

            else -> {
                protocol = "https"
                serverConfig = config.production
            }
        }

        academyServerUrl = serverConfig.academyServerUrl.toHttpUrl().addLanguageParam()

        apiServerEndPoint = serverConfig.apiServerUrl.toHttpUrl()

        webServerUrl = serverConfig.biServerUrl.toHttpUrl()

        serverConfig.webPortalUrl.toHttpUrl().addLanguageParam()

        // A configured h5Host or apiHost overrides academyServerUrl or apiServerEndPoint
        val h5Host = GlobalSettingsHelper.getValue("", "com.rennovel.vlogger.h5_host") as String
        val apiHost = GlobalSettingsHelper.getValue("", "com.rennovel.vlogger.api_host") as String

        // The overrides run after the configured values, so a non-empty host always wins.
        if (h5Host.isNotEmpty()) {
            val builder = HttpUrl.Builder()
            builder.scheme(protocol)
            builder.host(h5Host)
            academyServerUrl = builder.build().addLanguageParam()
        }

        if (apiHost.isNotEmpty()) {
            val builder = HttpUrl.Builder()
            builder.scheme(protocol)
            builder.host(apiHost)
            apiServerEndPoint = builder.build()
        }

        logTag.d("=======================================================")
        logTag.d("apiServerHost = %s academyUrlHost = %s", apiServerEndPoint, academyServerUrl)
        logTag.d("=======================================================")
    }

    //endregion Server URLs

    //region Media Type

    val octetStreamMediaType = "binary/octet-stream".toMediaType()
    val jsonMediaType = "application/json; charset=UTF-8".toMediaType()
    val emptyString = ""

    //endregion Media Type

    val requestBodyLazyFactory = lazy(ServiceFactory.requestBodyInitializer)
    val responseLazyFactory = lazy(ServiceFactory.responseInitializer)
    val errorLazyFactory = lazy(ServiceFactory.errorInitializer)
    val retryLazyFactory = lazy(ServiceFactory.retryInitializer)

    lateinit var httpClient: OkHttpClient

    val eventListeners = ArrayList<Any?>()

    val logTag = Log.Tag.Network

    val authInterceptor = AuthInterceptor()

    val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())

    fun initialize(context: Context) {
        // 20 MiB unless configured otherwise
        val cacheSize = (GlobalSettingsHelper.getValue(20971520, "com.rennovel.vlogger.cache_size") as Number).toInt().also {
            logTag.d("Set the cache size: %d", it)
        }

        val metricsListener = NetworkMetricsListener("default")
        eventListeners.add(metricsListener.metrics)

        // Build the HTTP client
        val okHttpClient = OkHttpClient.Builder().apply {
            // Add auth interceptor at first
            interceptors().add(authInterceptor)
            addInterceptor(NetworkCacheInterceptor())
            addInterceptor(HeaderInterceptor())
            addInterceptor(ConnectivityInterceptor())
            // Every call reports to the shared metrics listener
            eventListenerFactory(DispatchingCallbacks(metricsListener, 29))
            // Debug builds log full bodies; otherwise only basic request lines.
            if (GlobalSettingsHelper.debugEnabled) {
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            } else {
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            }
            addInterceptor(
                loggingInterceptor.apply {
                    // Case-insensitive so any casing of the Authorization header is redacted,
                    // keeping the token out of logs.
                    redactHeader("Authorization")
                }
            )
            readTimeout(60L, TimeUnit.SECONDS)
            writeTimeout(60L, TimeUnit.SECONDS)
            connectTimeout(10L, TimeUnit.SECONDS)
            cache(Cache(context.cacheDir, cacheSize.toLong()))
        }.build()

        httpClient = okHttpClient

        // Allow up to 20 concurrent requests
        val purchaseDispatcher = okHttpClient.dispatcher
        purchaseDispatcher.maxRequests = 20

        // Any failure here, including a missing asset or unparsable JSON, is logged and rethrown,
        // so initialize fails.
        try {
            // Load the server configurations from assets
            val json = AssetUtils.readString(context.assets, "server_configurations.json")!!
            val serverConfig = JsonUtils.fromJson(ServerConfigurations::class.java, json)!!
            applyServerConfigurations(serverConfig as ServerConfigurations)
        } catch (e: Exception) {
            logTag.e("Failed to load the server configurations. Check server_configurations.json in assets")
            throw e
        }
    }

    /**
     * A null token closes tokenReady so threads that wait on it block until a new token opens it
     * again.
     */
    fun setAuthToken(authToken: String?) {
        authInterceptor.token = authToken
        val tokenReady: ConditionVariable = authInterceptor.tokenReady

        if (authToken == null) {
            AuthInterceptor.logTag.d("Delete auth token")
            tokenReady.close()
        } else {
            AuthInterceptor.logTag.d("Set new auth token")
            tokenReady.open()
        }
    }
}
