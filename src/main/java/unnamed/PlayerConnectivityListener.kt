package unnamed

import android.content.Context
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.activity.VideoPlayerActivity

/** Tells the video preview screen's user when the network goes away. */
class PlayerConnectivityListener(val activity: VideoPlayerActivity) : NetworkListener() {
    override fun onNetworkChanged(context: Context, isConnected: Boolean) {
        if (!isConnected) ToastUtils.showDefaultMessageRes(activity, R.string.toast_internet_disconnected)
    }
}
