package unnamed

import android.content.Context
import com.rennovel.blink.android.R

/**
 * A download that failed for another reason than HTTP or I/O.
 */
data class UnknownFailure(val exception: Throwable) : LocalizedError() {
    override fun localize(context: Context): String = context.getString(R.string.network_error_Unknown, 0)
}
