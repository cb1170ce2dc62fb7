package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The editor player's state as its screen shows it: whether it plays, its speed, and whether the preview zooms. */
class EditorPlayerState {
    val playing = MutableLiveData(false)
    val playbackSpeed = MutableLiveData(1f)
    val zoomEnabled = MutableLiveData(false)

    fun isPlaying(): LiveData<Boolean> = playing

    fun speed(): LiveData<Float> = playbackSpeed

    fun isZoomEnabled(): LiveData<Boolean> = zoomEnabled
}
