/*
 * Retrofit endpoints that take a full URL per call: two stream a raw response body and one parses
 * the response into a GeoLocation.
 */
package unnamed

import com.rennovel.foundation.network.response.GeoLocation
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadApi {

    /**
     * Identity encoding keeps byte counts and offsets tied to the stored bytes rather than a
     * compressed stream.
     */
    @Streaming
    @Headers("Accept-Encoding: identity")
    @GET
    suspend fun download(@Url url: String): ResponseBody

    @Streaming
    @Headers("Accept-Encoding: identity")
    @GET
    fun downloadRange(@Header("RANGE") bytesOffset: String, @Url url: String): Call<ResponseBody>

    @GET
    suspend fun fetchGeoLocation(@Url url: String): GeoLocation

}
