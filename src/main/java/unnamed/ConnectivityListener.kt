/*
 * Reacts to connectivity changes for one of three screens, chosen by kind: 0 handles a camera
 * screen, 1 hands off to a player listener, and any other value handles a clip screen. The
 * activity must be of the type its kind expects, or the cast throws ClassCastException.
 */
package unnamed

import android.content.Context
import com.rennovel.base.activity.BaseActivity
import com.rennovel.blink.android.R
import com.rennovel.capture.activity.CameraActivity
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.vlogger.android.activity.VideoPlayerActivity
import com.rennovel.vlogger.android.clip.VideoClipActivity

class ConnectivityListener(val activity: BaseActivity, val kind: Int): NetworkListener() {
    override fun onNetworkChanged(context: Context, isConnected: Boolean) {
        val errorState = ConnectivityState.networkError
        val currentKind = kind
        val host = activity

        when (currentKind) {
            0 -> {
                AppLogger.infoFormat(Tag.App, "onNetworkAvailable : %s", isConnected)
                // On loss the camera screen shows a disconnection toast; the view model's network
                // flag is updated in both cases.
                if (!isConnected) {
                    val toast = CustomToast()
                    toast.messageRes = R.string.toast_internet_disconnected
                    toast.show(host as CameraActivity)
                }

                (host as CameraActivity).cameraViewModel.networkAvailable = isConnected
            }
            1 -> PlayerConnectivityListener(host as VideoPlayerActivity).onNetworkChanged(context, isConnected)
            else -> {
                if (!isConnected) CommonUtils.showDefaultMessageRes(host as VideoClipActivity, R.string.toast_internet_disconnected)
                // On reconnection a load is retried only if the clip screen's connection state
                // equals the network error state.
                if (isConnected) {
                    (host as VideoClipActivity).clipViewModel.connectionState.value.let { value ->
                        if (value == errorState) (host as VideoClipActivity).clipViewModel.retryLoad()
                    }
                }
            }
        }
    }
}
