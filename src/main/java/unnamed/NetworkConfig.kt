/*
 * Sets up the shared HTTP client and base URLs. initialize builds one OkHttpClient with
 * interceptors, a metrics listener and a disk cache. It then reads server_configurations.json from
 * assets and passes it to applyServerConfigurations, which fills the lateinit URL fields.
 * setAuthToken updates the same AuthInterceptor instance that the client uses. initialize must
 * finish before client or any URL field is read.
 */
package unnamed

import android.content.Context
import android.os.ConditionVariable
import com.rennovel.foundation.bi.NetworkMetrics
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.ServerConfiguration
import com.rennovel.foundation.network.ServerConfigurations
import com.rennovel.foundation.network.ServerEnvironment
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object NetworkConfig {
    //region Server URLs

    lateinit var biServerEndPoint: HttpUrl
    lateinit var apiServerEndPoint: HttpUrl
    lateinit var academyServerUrl: HttpUrl

    /**
     * Computed once, when the object is first loaded, so a changed stored value takes effect only
     * in a new process. The global setting is passed to MmkvStorage as the fallback, and that
     * setting itself defaults to Production's raw value.
     */
    val environment: ServerEnvironment = run {
        val value = MmkvStorage.getStored(
            "com.rennovel.server.env",
            GlobalSettingsHelper.getValue(ServerEnvironment.Production.rawValue, "com.rennovel.server.env") as String
        ) as String
        // Any string that matches no rawValue falls back to Production.
        ServerEnvironment.values().find { it.rawValue == value } ?: ServerEnvironment.Production
    }

    fun applyServerConfigurations(config: ServerConfigurations) {
        val environment = environment

        val protocol: String
        val serverConfig: ServerConfiguration

        // Development uses http, and everything else, including Production, uses https. The
        // protocol is used only when a host override below builds a URL, because the configured
        // URLs carry their own scheme.
        when (environment) {
            ServerEnvironment.Development -> {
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

        // toHttpUrl throws IllegalArgumentException on a malformed URL, and initialize logs and
        // rethrows it. setQueryParameter replaces any lang value the URL already has.
        academyServerUrl = serverConfig.academyServerUrl.toHttpUrl().addLanguageParam()

        apiServerEndPoint = serverConfig.apiServerUrl.toHttpUrl()

        biServerEndPoint = serverConfig.biServerUrl.toHttpUrl()

        serverConfig.webPortalUrl.toHttpUrl().addLanguageParam()

        // A configured h5Host or apiHost overrides academyServerUrl or apiServerEndPoint
        val h5Host = GlobalSettingsHelper.getValue("", "com.rennovel.vlogger.h5_host") as String
        val apiHost = GlobalSettingsHelper.getValue("", "com.rennovel.vlogger.api_host") as String

        // An override URL has only a scheme and a host, so any path or port from the configured
        // URL is dropped. An invalid host makes HttpUrl.Builder throw.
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

        Logger.d(logTag, "=======================================================")
        Logger.d(logTag, "apiServerHost = %s academyUrlHost = %s", apiServerEndPoint, academyServerUrl)
        Logger.d(logTag, "=======================================================")
    }

    //endregion Server URLs

    //region Media Type

    val octetStreamMediaType = "binary/octet-stream".toMediaType()
    val bulkContentType = "application/json; charset=UTF-8".toMediaType()
    val emptyString = ""

    //endregion Media Type

    val lazyRequestBodyFactory = lazy(ServiceFactory.statsServiceAlt)
    val lazyResponseFactory = lazy(ServiceFactory.apiServiceAlt)
    val errorLazyFactory = lazy(ServiceFactory.userAgent)
    val lazyRetryFactory = lazy(ServiceFactory.logServiceAlt)

    /**
     * Assigned in initialize; reading it earlier throws UninitializedPropertyAccessException, as
     * the URL fields do.
     */
    lateinit var client: OkHttpClient

    /**
     * initialize appends one entry per call, so calling it twice leaves two entries.
     */
    val eventListeners = ArrayList<NetworkMetrics>()

    val logTag = Log.Tag.Network

    /**
     * The client and setAuthToken share this single instance, and setAuthToken writes its token
     * and tokenReady.
     */
    val authInterceptor = AuthInterceptor()

    val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())

    /**
     * The client is assigned before the configurations load. If loading fails, client is set, but
     * some URL fields may still be uninitialized.
     */
    fun initialize(context: Context) {
        // 20 MiB unless configured otherwise
        val cacheSize = (GlobalSettingsHelper.getValue(20971520, "com.rennovel.vlogger.cache_size") as Number).toInt().also {
            Logger.d(logTag, "Set the cache size: %d", it)
        }

        val metricsListener = NetworkMetricsListener("default")
        eventListeners.add(metricsListener.metrics)

        // Build the HTTP client
        val okHttpClient = OkHttpClient.Builder().apply {
            // Add auth interceptor at first
            interceptors().add(authInterceptor)
            // Application interceptors run in the order added: auth, cache, header, connectivity,
            // then logging. The log therefore shows each request after the earlier interceptors
            // have changed it.
            addInterceptor(NetworkCacheInterceptor())
            addInterceptor(HeaderInterceptor())
            addInterceptor(ConnectivityInterceptor())
            // Every call reports to the shared metrics listener
            eventListener(metricsListener)
            // BODY logs headers and bodies when debugEnabled is set; BASIC logs only the request
            // and response lines.
            if (GlobalSettingsHelper.debugEnabled) {
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            } else {
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            }
            addInterceptor(
                loggingInterceptor.apply {
                    redactHeader("Authorization")
                }
            )
            readTimeout(60L, TimeUnit.SECONDS)
            writeTimeout(60L, TimeUnit.SECONDS)
            connectTimeout(10L, TimeUnit.SECONDS)
            cache(Cache(context.cacheDir, cacheSize.toLong()))
        }.build()

        client = okHttpClient

        // Allow up to 20 concurrent requests
        val purchaseDispatcher = okHttpClient.dispatcher
        // This lowers OkHttp's default of 64; the per-host limit of 5 is left unchanged.
        purchaseDispatcher.maxRequests = 20

        try {
            // Load the server configurations from assets
            val json = AssetUtils.readString(context.assets, "server_configurations.json")!!
            // Either !! throws NullPointerException if the asset text or the parsed result is
            // null. The catch below logs that exception and rethrows it.
            val serverConfig = JsonUtils.fromJson(ServerConfigurations::class.java, json)!!
            applyServerConfigurations(serverConfig as ServerConfigurations)
        } catch (e: Exception) {
            Logger.e(logTag, "Failed to load the server configurations. Check server_configurations.json in assets")
            throw e
        }
    }

    fun setAuthToken(authToken: String?) {
        authInterceptor.token = authToken
        val tokenReady: ConditionVariable = authInterceptor.tokenReady

        // close() makes later ConditionVariable.block() calls wait. open() releases current
        // waiters and lets later calls pass until the variable is closed again.
        if (authToken == null) {
            Logger.d(AuthInterceptor.logTag, "Delete auth token")
            tokenReady.close()
        } else {
            Logger.d(AuthInterceptor.logTag, "Set new auth token")
            tokenReady.open()
        }
    }
}

/**
 * The URL with the app's language as its "lang" query parameter, so a web page opens in it.
 */
private fun HttpUrl.addLanguageParam(): HttpUrl =
    newBuilder().setQueryParameter("lang", Locale.getDefault().toLanguageTag()).build()
