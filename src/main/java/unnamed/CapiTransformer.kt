package unnamed

import com.facebook.LoggingBehavior
import com.facebook.internal.Logger

/**
 * Holds the configuration and the transformed events for CAPI requests
 */
object CapiTransformer {
    // ========== Initialization ==========
    lateinit var config: CapiConfig

    /**
     * Initialize with configuration parameters
     */
    fun initialize(
        datasetID: String,
        url: String,
        accessKey: String
    ) {
        Logger.log(
            LoggingBehavior.APP_EVENTS,
            "CAPITransformerWebRequests",
            " \n\nCloudbridge Configured: \n================\ndatasetID: %s\nurl: %s\naccessKey: %s\n\n",
            datasetID,
            url,
            // the access key is a secret and is kept out of the log
            "****"
        )
        config = CapiConfig(datasetID, url, accessKey)
        // Each initialize call replaces the config and starts a new empty event list, dropping
        // earlier events.
        transformedEvents = ArrayList()
    }

    val successCodes = hashSetOf(200, 202)
    var retryCount = 0
    val retryCodes = hashSetOf(503, 504, 429)
    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var transformedEvents: MutableList<Any>
}
