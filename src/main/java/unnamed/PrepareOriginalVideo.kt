/*
 * Merges the current project's recorded segments into original_video.mp4 in the project's shot
 * folder, then posts Unit to resultLiveData both on success and on each logged failure, so
 * observers learn the step has ended.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import java.io.File

/**
 * Prepares the original video of the current project and posts to [resultLiveData] once done.
 */
class PrepareOriginalVideo(
    private val recorder: VideoMergeController,
    private val resultLiveData: MutableLiveData<Unit>
) {
    suspend fun run() {
        val project = recorder.getProject()
        val projectDir = if (project != null) {
            // The folder is internalFolder/<uid>/shots/<shotId>; with no current user the uid
            // segment is empty.
            val shotsDir = File(StorageFolders.internalFolder, (UserSessionManager.currentUser?.uid ?: "") + "/shots")
            File(shotsDir, project.shotId)
        } else {
            null
        }
        if (projectDir == null) {
            Logger.error(VideoMergeController.TAG, "stop record prepare video fail")
            resultLiveData.postValue(Unit)
            return
        }
        val videoPath = projectDir.absolutePath + "/original_video.mp4"
        val prepared = recorder.mergeVideoSegments(videoPath)
        // A merge that reports success but leaves no file is logged as a failure too.
        if (!prepared || !File(videoPath).exists()) {
            Logger.error(VideoMergeController.TAG, "stop record prepare video fail")
        }
        resultLiveData.postValue(Unit)
    }
}
