/*
 * Sends queued analytics sessions to the pingback server, one POST request per session. The
 * constructor builds an ApiClient whose NetworkSession runs on a single-thread scheduled executor,
 * and the same executor fills both of its executor arguments. flushQueue takes sessions from the
 * front of sessionQueue until it is empty. For each one it builds the query parameters and
 * headers, then starts the request with a SessionCompletionLambda bound to that session.
 */
package unnamed

import android.net.Uri
import com.giphy.sdk.analytics.models.Session
import com.giphy.sdk.analytics.models.SessionsRequestData
import com.giphy.sdk.analytics.network.response.PingbackResponse
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

class AnalyticsSessionSender(apiKey: String, optOut: Boolean, debug: Boolean) {

    /**
     * The same instance goes into both executor slots of NetworkSession below.
     */
    val executorService: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    val sessionQueue: LinkedList<Session> = LinkedList<Session>()
    val flushRunnable = QueueRunnable(this, 0)

    val apiClient: ApiClient = ApiClient(
        apiKey,
        NetworkSession(executorService, executorService),
        ClientConfig(apiKey, optOut, debug)
    )

    var flushAttempts = 0
    var flushTask: ScheduledFuture<*>? = null

    fun flushQueue() {
        // Each pass removes the head, so sessions go out in queue order and the queue is empty
        // when the loop returns.
        while (sessionQueue.isNotEmpty()) {
            sessionQueue.pollFirst()?.let { session ->
                val completionHandler = SessionCompletionLambda(0, this, session)
                val queryParams = hashMapOf(
                    PingbackConstants.API_KEY_PARAM to apiClient.apiKey,
                    PingbackConstants.PINGBACK_ID_PARAM to (PingbackConfig.shared().identity.pingbackId as String)
                )
                // Map plus lets the right side win, so a Content-Type in additionalHeaders
                // replaces the JSON default.
                val headers = (hashMapOf(PingbackConstants.CONTENT_TYPE_HEADER to "application/json") +
                    PingbackConfig.additionalHeaders).toMutableMap()
                // Set after the merge, so this value always replaces any User-Agent from
                // additionalHeaders.
                headers["User-Agent"] = "Android Pingback " + SdkInfo.platformName + " v" + SdkInfo.version
                val serverUrl: Uri = PingbackConstants.PINGBACK_SERVER_URL
                (apiClient.networkSession as NetworkSession).request(
                    serverUrl,
                    "v2/pingback",
                    HttpMethod.POST,
                    PingbackResponse::class.java,
                    queryParams,
                    headers,
                    SessionsRequestData(session)
                ).executeAsync(completionHandler)
            }

        }
    }

}
