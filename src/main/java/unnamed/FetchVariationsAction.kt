/*
 * When invoked with fetching enabled, requests the variations of the held media's emoji with a GET
 * to v2/emoji/<id>/variations, sending the client's key as api_key. The response goes to a
 * ListStateHolder built with dropHolder and media. When fetchEnabled is false, invoke does
 * nothing.
 */
package unnamed

import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.network.response.ListMediaResponse

//这里是吧持有的media转为id 给api请求表情
class FetchVariationsAction(
    val fetchEnabled: Boolean,
    val holder: SheetPanel,
    val media: Media,
    val dropHolder: DropdownHolder,
) : () -> Unit {

    override fun invoke() {
        if (fetchEnabled) {
            val apiClient = CoreSdk.apiClient
            val id = media.id
            val completionHandler = ListStateHolder(
                2,
                dropHolder,
                media,
            )
            val params = hashMapOf("api_key" to apiClient.apiKey)
            // The enqueued request's handle is kept on the panel as pendingRequest.
            holder.pendingRequest =
                apiClient.request(
                    ApiConstants.BASE_URI,
                    String.format("v2/emoji/%s/variations", id),
                    HttpMethod.GET,
                    ListMediaResponse::class.java,
                    params,
                ).enqueue(
                    SharedHelpers.wrapCallback(completionHandler, true, false, 6),
                )
        }
    }
}
