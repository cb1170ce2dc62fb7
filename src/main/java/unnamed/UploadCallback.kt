package unnamed

import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The outcome of an upload: its body, or the error it failed with (an HTTP status, the network,
 * or anything else). handler is what the call is enqueued with.
 */
abstract class UploadCallback<T> {
    abstract fun onSuccess(response: T)

    abstract fun onFailure(error: LocalizedError)

    val handler: Callback<T> = object : Callback<T> {
        @Suppress("UNCHECKED_CAST")
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                onSuccess(response.body() as T)
            } else {
                onFailure(HttpUploadError(response.code(), response.errorBody()?.string()))
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            onFailure(if (t is IOException) NetworkWaitError(t) else UnknownError(t))
        }
    }
}
