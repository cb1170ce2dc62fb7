/*
 * Loads a shot's stored metadata into its view model, then fills in details from the video file.
 * When the stored media id is empty, width, height and rotation are read from the file. The file's
 * duration sets startTimeMs, and the resolved path, or null, is posted to primaryState.
 */
package unnamed

import android.media.MediaMetadataRetriever
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import java.io.File
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadShot(
    projectName: String,
    shot: ShotVideoViewModel,
) {

    val tag = ShotVideoViewModel.LOG_TAG
    Logger.log(tag, "load shot : [$projectName]" )

    val json = ShotJsonStore.moshi
    var shotInfo = ShotJsonStore.readShotVideoMetadata(shot.projectName)
    shot.metadata = shotInfo
    // An empty stored media id means width, height and rotation are read from the video file itself
    if (shotInfo.mediaId != null && shotInfo.mediaId!!.isEmpty()) {
        val param = MediaInfoReader.readMetadataFromPath(MediaMetadataRetriever(), shot.resolveVideoPath())
        // Any value the reader cannot supply becomes 0, and so does the whole set when the reader
        // returns nothing.
        val widthOpt = param?.width ?: 0
        val heightOpt = param?.height ?: 0
        val rotationOpt = param?.rotation ?: 0
        shotInfo = ShotVideoMetadata(widthOpt, heightOpt, rotationOpt, mediaPath = shotInfo.mediaPath)
    }
    shot.metadata = shotInfo

    val time = VideoMediaKt.getDurationFromPath(MediaMetadataRetriever(), shot.resolveVideoPath())
    // An unknown duration becomes 0.
    shot.startTimeMs = time ?: 0L

    // An empty path or a missing file posts null, so observers see no playable video.
    if(shot.videoPath.isEmpty() || !File(shot.resolveVideoPath()).exists()) {
        shot.primaryState.postValue(null)
    } else {
        shot.primaryState.postValue(shot.resolveVideoPath())
    }
}
