/*
 * Supplies network objects chosen by an integer type. invoke dispatches on type, and each create
 * helper branches on type again. A helper returns the shared lazy value from NetworkConfig only
 * for its own type and otherwise builds a new Retrofit service. So statsService and
 * statsServiceAlt both reach createStatsService, but only type 0 reuses an instance.
 */
package unnamed

import android.os.Build
import java.util.Objects
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * type picks the result. Types 0 to 2 return shared lazy values, and 4, 5, 7 and any unknown type
 * build a new service. Type 3 returns the user-agent string, and type 6 the API server's Retrofit.
 */
class ServiceFactory(val type: Int) : Function0<Any?> {

    override fun invoke(): Any? = when (type) {
        0 -> createStatsService()
        1 -> createLogService()
        2 -> createApiService()
        // Built anew on every call from AppConfig fields and Build.VERSION.RELEASE.
        3 -> "VerbalCamera/${AppConfig.appName} (${AppConfig.versionName}; build:${AppConfig.buildNumber}; Android ${Build.VERSION.RELEASE}) okhttp/4.12.0"
        4 -> createStatsService()
        5 -> createLogService()
        // Returns the Retrofit instance itself rather than a created service. Its setup matches
        // the non-shared branch of createApiService.
        6 -> {
            val endpoint = NetworkConfig.apiServerEndPoint
            val builder = Retrofit.Builder()
            builder.baseUrl(endpoint)
            // Objects.requireNonNull throws NullPointerException with "client == null" when
            // NetworkConfig.client is null, so this path needs the client set first.
            builder.client(Objects.requireNonNull(NetworkConfig.client, "client == null"))
            builder.addCallAdapterFactory(ResponseCallAdapterFactory())
            // Retrofit tries converter factories in the order they were added, so
            // ResponseConverterFactory sees each type before Moshi does.
            builder.addConverterFactory(ResponseConverterFactory())
            builder.addConverterFactory(MoshiConverterFactory.create(JsonUtils.moshi))
            builder.build()
        }
        else -> createApiService()
    }

    fun createStatsService(): BulkUploadApi {
        return when (type) {
            // Reading Lazy.value creates the shared object on first access. The cast throws
            // ClassCastException if that value is not a BulkUploadApi.
            0 -> NetworkConfig.lazyRequestBodyFactory.value as BulkUploadApi
            else -> {
                val okHttpClient = OkHttpClient.Builder()
                // The flag is read each time a client is built, so logging is fixed for each
                // instance.
                if (BulkUploadState.debugEnabled) {
                    val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
                    loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
                    okHttpClient.addInterceptor(loggingInterceptor)
                }
                val client = okHttpClient.build()
                val builder = Retrofit.Builder()
                builder.client(client)
                builder.baseUrl(NetworkConfig.biServerEndPoint)
                builder.addConverterFactory(MoshiConverterFactory.create(JsonUtils.moshi))
                builder.build().create(BulkUploadApi::class.java)
            }
        }
    }

    fun createLogService(): DownloadApi {
        return when (type) {
            1 -> NetworkConfig.lazyRetryFactory.value as DownloadApi
            else -> {
                val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
                val eventListener = NetworkMetricsListener("general")
                // Every non-shared call registers another metrics object in
                // NetworkConfig.eventListeners, so repeated calls add entries.
                NetworkConfig.eventListeners.add(eventListener.metrics)
                val okHttpClient = OkHttpClient.Builder()
                // 200 MiB cache
                okHttpClient.cache(Cache(StorageFolders.cacheFolder, 209715200L))
                // OkHttp runs application interceptors in the order added: headers first, then
                // logging, then the connectivity check.
                okHttpClient.addInterceptor(HeaderInterceptor())
                okHttpClient.addInterceptor(loggingInterceptor)
                okHttpClient.addInterceptor(ConnectivityInterceptor())
                okHttpClient.eventListener(eventListener)
                val client = okHttpClient.build()
                val builder = Retrofit.Builder()
                builder.client(client)
                builder.baseUrl("http://localhost/")
                builder.addConverterFactory(ResponseConverterFactory())
                builder.addConverterFactory(MoshiConverterFactory.create(JsonUtils.moshi))
                builder.build().create(DownloadApi::class.java)
            }
        }
    }

    fun createApiService(): AiApiService {
        return when (type) {
            2 -> NetworkConfig.lazyResponseFactory.value as AiApiService
            else -> {
                val endpoint = NetworkConfig.apiServerEndPoint
                val builder = Retrofit.Builder()
                builder.baseUrl(endpoint)
                builder.client(Objects.requireNonNull(NetworkConfig.client, "client == null"))
                builder.addCallAdapterFactory(ResponseCallAdapterFactory())
                builder.addConverterFactory(ResponseConverterFactory())
                builder.addConverterFactory(MoshiConverterFactory.create(JsonUtils.moshi))
                builder.build().create(AiApiService::class.java)
            }
        }
    }

    /**
     * Eight shared factories, one for each type from 0 to 7. Each invoke re-runs its branch, so
     * types 4 to 7 build new Retrofit objects on every call.
     */
    companion object {
        val statsService = ServiceFactory(0)
        val logService = ServiceFactory(1)
        val apiService = ServiceFactory(2)
        val userAgent = ServiceFactory(3)
        val statsServiceAlt = ServiceFactory(4)
        val logServiceAlt = ServiceFactory(5)
        val pingService = ServiceFactory(6)
        val apiServiceAlt = ServiceFactory(7)
    }
}
