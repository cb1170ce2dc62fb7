/*
 * Holds the state of a shot video view: metadata, project name, selection index, start time,
 * source type and a video flag, plus two MediatorLiveData holders. Each holder is also exposed
 * under a second property that refers to the same object.
 */
package unnamed

import android.content.Context
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import org.jetbrains.annotations.NotNull
import org.koin.java.KoinJavaComponent
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle

class ShotVideoViewModel(@NotNull savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {
    companion object COMPANION {
        @JvmField
        val LOG_TAG: Log.Tag = Log.Tag.Player
    }

    var metadata: ShotVideoMetadata = ShotVideoMetadata(
        0,
        0,
    )
    var videoPath: String = ""
    var projectName: String = ""
    var selectedIndex: Int = -1
    var startTimeMs: Long = 0L
    var sourceType: ProjectCreateSource = ProjectCreateSource.Custom
    var hasVideo: Boolean = false

    /**
     * Resolution order: if mediaId is set, the media store path comes first. Otherwise, or if the
     * lookup returns null, the code uses metadata.mediaPath when that file exists, and falls back
     * to original_video.mp4 in the project folder. For example, project "demo" with no mediaId and
     * a missing mediaPath resolves to "<internal folder>/demo/original_video.mp4".
     */
    fun resolveVideoPath(): String {
        val metadata = this.metadata
        val mediaId = metadata.mediaId
        val folderPath = getInternalFolder().toString() + "/" + projectName
        return if (mediaId.isNullOrEmpty()) {
            metadata.mediaPath.takeIf { java.io.File(it).exists() } ?: "$folderPath/original_video.mp4"
        } else {
            // The application Context is taken from Koin, so Koin must already be started before
            // this branch runs.
            val applicationContext = KoinJavaComponent.get<Context>(Context::class.java)
            val videoPathById = MediaStoreHelper.getMediaPath(
                applicationContext,
                mediaId,
            )
            return if (videoPathById != null) {
                videoPathById
            } else {
                metadata.mediaPath.takeIf { java.io.File(it).exists() } ?: "$folderPath/original_video.mp4"
            }
        }
    }

    val primaryState = MediatorLiveData<Any?>()

    val primaryStateFlow = primaryState

    val secondaryState = MediatorLiveData<Any?>()

    val secondaryStateFlow = secondaryState
}
