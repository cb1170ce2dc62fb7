package unnamed

import android.content.Context
import com.rennovel.blink.android.R
import java.io.IOException

/**
 * A transfer stopped to wait for the network.
 */
data class NetworkWaitError(val cause: IOException) : ActivityLabeler() {
    override fun label(context: Context): String = context.getString(R.string.network_error_Unknown, -1)
}
