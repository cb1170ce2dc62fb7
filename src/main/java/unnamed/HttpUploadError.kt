package unnamed

import android.content.Context
import com.rennovel.blink.android.R
import retrofit2.HttpException

/**
 * A web call answered with an HTTP status that is not a success, and no error body the app knows.
 */
data class HttpUploadError(val statusCode: Int, private var debugDescription: String?) : LocalizedError(statusCode) {
    constructor(exception: HttpException) : this(exception.code(), exception.message())

    override fun localize(context: Context): String = context.getString(R.string.network_error_Unknown, statusCode)

    override fun setDebugDescription(description: String?) {
        debugDescription = description
    }
}
