package unnamed

import android.net.Uri
import androidx.compose.runtime.MutableState

class LoadAssetUriCoroutine(
    val controller: CaptionReference,
    val assetState: MutableState<Any?>,
) {
    fun run() {
        // A null asset clears the media; otherwise the new uri is set first, then prepared.
        if ((assetState.value as AudioAsset?) == null) {
            (controller as PlaybackController).clearMedia()
        } else {
            val path = (assetState.value as AudioAsset?)!!.path
            val uri = MediaEntry.fromUri(Uri.parse("asset:///$path"))
            (controller as PlaybackBase).setMedia(uri)
            (controller as PlaybackController).prepare()
        }
    }
}
