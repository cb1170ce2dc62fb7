package unnamed

import com.rennovel.foundation.network.request.FeatureConfigsRequest
import com.rennovel.foundation.network.response.FeatureConfigsResponse
import com.rennovel.vlogger.android.bi.FreeWatermarkRemovalQuota

/** The quotas the API server keeps for the signed-in user (AiApiService.fetchFeatureConfigs). */
object FeatureConfigs {
    /** What is left once the uses in [request] are counted; null when the request fails (no network, or a use with none left). */
    suspend fun fetch(request: FeatureConfigsRequest = FeatureConfigsRequest()): FeatureConfigsResponse? {
        val result = runCatching { AiContentRepository().service.fetchFeatureConfigs(request) }.getOrNull()
        return if (result is WebApiSuccess) result.data else null
    }

    /** Counts one free export without the watermark and reports how many are left; false when it is not counted. */
    suspend fun useNoWatermarkExport(): Boolean {
        val left = fetch(FeatureConfigsRequest(noWatermarkExportedUsedCount = 1)) ?: return false
        IntelligenceAnalytics.postEvent(FreeWatermarkRemovalQuota(left.noWatermarkExportedCount), FreeWatermarkRemovalQuota::class.java)
        return true
    }
}
