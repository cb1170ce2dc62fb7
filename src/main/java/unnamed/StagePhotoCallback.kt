/*
 * Handles one photo-staging response in a batch that shares a results array, the owner's error
 * array and a latch. A returned uri goes into results at this index. An API error, missing data or
 * an empty uri puts an exception in the owner's errors at the same index instead.
 */
package unnamed

import java.util.concurrent.CountDownLatch

class StagePhotoCallback(
    @JvmField val results: Array<String?>,
    @JvmField val index: Int,
    @JvmField val owner: StagePhotoOwner,
    @JvmField val latch: CountDownLatch
) : ResponseListener {

    override fun onResponse(response: ApiResponse) {
        try {
            val error = response.error
            if (error != null) {
                throw ApiFailureException(response, error.errorMessage() ?: "Error staging photo.")
            }
            val data = response.data
            if (data == null) {
                throw EmptyResponseException("Error staging photo.")
            }
            val uri = data.optString("uri")
            if (uri.isNullOrEmpty()) {
                throw EmptyResponseException("Error staging photo.")
            }
            results[index] = uri
        } catch (e: Exception) {
            owner.errors[index] = e
        }
        // The latch counts down after success and after failure alike, so every response counts
        // toward releasing whoever waits on it.
        latch.countDown()
    }
}
