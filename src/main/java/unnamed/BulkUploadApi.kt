/*
 * Retrofit interface that POSTs a raw request body to the relative _bulk path and ignores the
 * response body.
 */
package unnamed

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BulkUploadApi {
    @POST("_bulk")
    fun postBulk(@Body body: RequestBody): Call<Unit>
}
