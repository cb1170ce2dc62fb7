package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow

/** The editor player's state as its screen shows it: whether it plays, its speed, and whether the preview zooms. */
class EditorPlayerState {
    val playing = MutableLiveData(false)
    val playbackSpeed = MutableLiveData(1f)
    val zoomEnabled = MutableLiveData(false)

    fun isPlaying(): LiveData<Boolean> = playing

    fun speed(): LiveData<Float> = playbackSpeed

    fun isZoomEnabled(): LiveData<Boolean> = zoomEnabled
    /** The speed as the editor's speed label collects it. */
    fun zoomFlow(): Flow<Float> = playbackSpeed.asFlow()
}
