/*
 * Wraps the AI API service so callers get plain values instead of wrapped results. The service is
 * found lazily on first use and cast to AiApiService. Each generate method builds a request from a
 * keyword and a language, sends it, and returns the script ID from a successful result.
 * fetchSummary looks up a result by script ID. fetchList returns virtual background assets. On any
 * non-success result, each method falls back to null or an empty list.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.request.CreateAiHighlightRequest
import com.rennovel.foundation.network.request.CreateAiTitleRequest
import com.rennovel.foundation.network.request.CreateAiZoomRequest
import com.rennovel.foundation.network.response.AiTitleResultResponse
import com.rennovel.foundation.network.response.VirtualBackgroundAsset

class AiContentRepository {
    @JvmField
    val serviceLazy = lazy(ServiceFactory.apiService)

    /**
     * Every access reads the shared lazy value and casts it, so a value of another type throws
     * ClassCastException on the first call that reaches the service.
     */
    val service: AiApiService
        get() = serviceLazy.value as AiApiService

    companion object {
        const val defaultCode = 0
        private val LOG_TAG = Log.Tag.Ads
    }

    suspend fun generateHighlight(
        keyword: String,
        language: String
    ): String? {
        // The keyword is sent in the request's path field, and the language is passed unchanged;
        // the other generate methods do the same.
        val body = CreateAiHighlightRequest(
            path = keyword,
            language = language
        )
        val result = service.generateHighlight(body)
        // Any result that is not WebApiSuccess becomes null, so callers cannot tell one kind of
        // failure from another.
        return if (result is WebApiSuccess) result.data.scriptId else null

    }

    suspend fun generateTitle(
        keyword: String,
        language: String
    ): String? {
        val body = CreateAiTitleRequest(
            path = keyword,
            language = language
        )
        val result = service.generateTitle(body)
        // This does the same as the other generate methods in two steps: a non-success result
        // gives null before the script ID is read.
        val response = if (result is WebApiSuccess) result.data else null
        return response?.scriptId

    }

    suspend fun generateZoom(
        keyword: String,
        language: String
    ): String? {
        val body = CreateAiZoomRequest(
            path = keyword,
            language = language
        )
        val result = service.generateZoom(body)
        return if (result is WebApiSuccess) result.data.scriptId else null

    }

    suspend fun fetchSummary(
        scriptId: String
    ) : AiTitleResultResponse? {
        // Like the generate methods, this returns the response body only on WebApiSuccess and null
        // for anything else.
        val result = service.fetchSummary(scriptId = scriptId)
        return if (result is WebApiSuccess) result.data else null

    }

    /**
     * The app's preset virtual backgrounds of an orientation ("Vertical" or "Horizontal") and a
     * type ("images" or "videos"). Any failure yields a new empty list.
     */
    suspend fun fetchList(orientation: String, type: String) : List<VirtualBackgroundAsset> {
        val result = service.fetchVirtualBackgrounds(orientation = orientation, type = type)
        return if (result is WebApiSuccess) result.data else ArrayList()

    }

}
