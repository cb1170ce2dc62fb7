package unnamed

import com.rennovel.safemode.service.AttestRequest
import com.rennovel.safemode.service.CrashGuide
import com.rennovel.safemode.service.DeviceIntegrityResponse
import com.squareup.moshi.Moshi
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The calls safe mode makes: device attestation on the API server, and the crash guide, a static
 * file fetched by its full URL.
 */
interface SafeModeApi {
    @POST("v1/device/attest")
    suspend fun attest(@Body request: AttestRequest): DeviceIntegrityResponse

    @GET
    suspend fun fetchGuide(@Url url: String): CrashGuide
}

/**
 * A plain client (no app interceptors: safe mode starts none of the network set-up) with JSON
 * through Moshi.
 */
fun createApiService(baseUrl: String): SafeModeApi {
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .build()
        .create(SafeModeApi::class.java)
}
