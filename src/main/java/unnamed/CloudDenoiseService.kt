/*
 * Declares the Retrofit calls of the cloud audio denoise flow: upload the audio, submit a denoise
 * request, then poll the task's status by its id. All three suspend and carry the
 * X-Authentication-Required header.
 */
package unnamed

import com.rennovel.foundation.network.request.CloudAudioDenoiseRequest
import com.rennovel.foundation.network.response.CloudAudioDenoiseResponse
import com.rennovel.foundation.network.response.CloudAudioDenoiseStatusResponse
import com.rennovel.foundation.network.response.UploadResultResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/** The API server's cloud audio denoise, for the signed-in user (paths relative to NetworkConfig.apiServerEndPoint). */
interface CloudDenoiseService {
    @Multipart
    @Headers("X-Authentication-Required: true")
    @POST("v1/audio/upload")
    suspend fun uploadFile(@Part file: MultipartBody.Part): UploadResultResponse

    @Headers("X-Authentication-Required: true")
    @POST("v1/audio/denoise")
    suspend fun submitDenoise(@Body request: CloudAudioDenoiseRequest): CloudAudioDenoiseResponse

    /**
     * Retrofit fills {taskId} in the path from taskId.
     */
    @Headers("X-Authentication-Required: true")
    @GET("v1/audio/denoise/{taskId}")
    suspend fun queryDenoiseStatus(@Path("taskId") taskId: String): CloudAudioDenoiseStatusResponse
}
