package unnamed

import android.content.Context
import com.rennovel.blink.android.R
import java.io.IOException

/**
 * A download that failed reading or writing: the connection broke or the file could not be written.
 */
data class IoFailure(val exception: IOException) : LocalizedError() {
    override fun localize(context: Context): String = context.getString(R.string.network_error_Unknown, -1)
}
