/*
 * Declares the Retrofit endpoints for purchase checks, the user's config and quotas, an AWS token,
 * AI highlight, title and zoom jobs with their results and list, device performance data and
 * virtual backgrounds. Each suspend call sends one HTTP request. Most wrap the reply in
 * WebApiResult, so callers branch on success or error instead of catching. AI jobs run in two
 * steps: a create call, then a fetch by script id.
 */
package unnamed

import com.rennovel.foundation.network.WebApiResult
import com.rennovel.foundation.network.request.CreateAiHighlightRequest
import com.rennovel.foundation.network.request.CreateAiTitleRequest
import com.rennovel.foundation.network.request.CreateAiZoomRequest
import com.rennovel.foundation.network.request.FeatureConfigsRequest
import com.rennovel.foundation.network.request.RestoreTransactionRequest
import com.rennovel.foundation.network.request.VerifyTransactionRequest
import com.rennovel.foundation.network.response.AWSToken
import com.rennovel.foundation.network.response.AiHighlightResultResponse
import com.rennovel.foundation.network.response.AiTitleResultResponse
import com.rennovel.foundation.network.response.AiZoomResultResponse
import com.rennovel.foundation.network.response.CreateAiHighlightResponse
import com.rennovel.foundation.network.response.CreateAiTitleResponse
import com.rennovel.foundation.network.response.CreateAiZoomResponse
import com.rennovel.foundation.network.response.DevicePerformanceListResponse
import com.rennovel.foundation.network.response.FeatureConfigsResponse
import com.rennovel.foundation.network.response.UserConfigResponse
import com.rennovel.foundation.network.response.VerifyTransactionResponse
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's API server (paths relative to NetworkConfig.apiServerEndPoint). Every call is made
 * for the signed-in user: AuthInterceptor adds the bearer token to requests that carry the
 * X-Authentication-Required header.
 */
interface AiApiService {
    /**
     * The order id fills the {orderId} path segment, and the request object is sent as the body.
     */
    @Headers("X-Authentication-Required: true")
    @POST("v1/transactions/{orderId}/verify")
    suspend fun verifyTransaction(@Path("orderId") orderId: String, @Body request: VerifyTransactionRequest): WebApiResult<VerifyTransactionResponse>

    /**
     * Restore answers with the same VerifyTransactionResponse as verify, so one handler can take
     * either reply.
     */
    @Headers("X-Authentication-Required: true")
    @POST("v1/transactions/restore")
    suspend fun restoreTransaction(@Body request: RestoreTransactionRequest): WebApiResult<VerifyTransactionResponse>

    /**
     * Despite its name, this reads v1/user/config into a UserConfigResponse.
     */
    @Headers("X-Authentication-Required: true")
    @GET("v1/user/config")
    suspend fun fetchUserDiagnostics(): WebApiResult<UserConfigResponse>

    /**
     * Only this call returns its type without the WebApiResult wrapper, so an error reaches the
     * caller through Retrofit rather than as a WebApiResult.
     */
    @Headers("X-Authentication-Required: true")
    @GET("v1/aws/token")
    suspend fun getAwsToken(): AWSToken

    /**
     * Creates a highlight job on the server; its output is read later through fetchHighlightResult
     * by script id.
     */
    @Headers("X-Authentication-Required: true")
    @POST("v1/ai/highlight")
    suspend fun generateHighlight(@Body request: CreateAiHighlightRequest): WebApiResult<CreateAiHighlightResponse>

    /**
     * Creates a title job; AiTitleTask posts it after its caption upload succeeds.
     */
    @Headers("X-Authentication-Required: true")
    @POST("v1/ai/title")
    suspend fun generateTitle(@Body request: CreateAiTitleRequest): WebApiResult<CreateAiTitleResponse>

    /**
     * Creates a zoom job; its output comes back through fetchZoomResult.
     */
    @Headers("X-Authentication-Required: true")
    @POST("v1/ai/zoom")
    suspend fun generateZoom(@Body request: CreateAiZoomRequest): WebApiResult<CreateAiZoomResponse>

    /**
     * The three script fetches share one path and differ only in the type the body is parsed into;
     * the caller must pick the one matching the job it created.
     */
    @Headers("X-Authentication-Required: true")
    @GET("v1/ai/scripts/{scriptId}")
    suspend fun fetchSummary(@Path("scriptId") scriptId: String): WebApiResult<AiTitleResultResponse>

    /**
     * Same path as fetchSummary, parsed as a zoom result.
     */
    @Headers("X-Authentication-Required: true")
    @GET("v1/ai/scripts/{scriptId}")
    suspend fun fetchZoomResult(@Path("scriptId") scriptId: String): WebApiResult<AiZoomResultResponse>

    /**
     * Same path again, parsed as a highlight result.
     */
    @Headers("X-Authentication-Required: true")
    @GET("v1/ai/scripts/{scriptId}")
    suspend fun fetchHighlightResult(@Path("scriptId") scriptId: String): WebApiResult<AiHighlightResultResponse>

    /**
     * Page and size go as string query parameters, and each item is parsed as a title result.
     */
    @Headers("X-Authentication-Required: true")
    @GET("v1/ai/scripts")
    suspend fun fetchList(@Query("page") page: String, @Query("size") size: String): WebApiResult<List<AiTitleResultResponse>>

    /**
     * This call has no X-Authentication-Required header, so AuthInterceptor adds no bearer token.
     */
    @GET("v1/device/performance")
    suspend fun fetchPerformanceList(): WebApiResult<DevicePerformanceListResponse>

    /** The app's preset virtual backgrounds of an orientation ("Vertical" or "Horizontal") and a type ("images" or "videos"). */
    @GET("v1/virtual-backgrounds")
    suspend fun fetchVirtualBackgrounds(@Query("orientation") orientation: String, @Query("type") type: String): WebApiResult<List<VirtualBackgroundAsset>>

    /** The user's quotas left (AI captions, translations, free exports without the watermark), after the uses the request reports. */
    @Headers("X-Authentication-Required: true")
    @POST("v1/user/feature_configs")
    suspend fun fetchFeatureConfigs(@Body request: FeatureConfigsRequest): WebApiResult<FeatureConfigsResponse>
}
