/*
 * Uploads a trimmed copy of a user's video, but only when the remote config flag
 * debug_asr_video_upload_enabled is true. It creates a per-user folder under the temp folder and
 * trims the source into it with Mp4Trimmer. It then sends the result through AwsTransferManager to
 * usvtr-tmp under a date-stamped key. Failures are printed and logged, and the trimmed file and
 * folder are deleted afterwards whether or not the trim succeeded.
 */
package unnamed

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.rennovel.foundation.log.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UploadUserVideoCoroutine(
    private val userId: String,
    private val videoPath: String,
) {

    suspend fun run() {
        if (!FirebaseRemoteConfig.getInstance(FirebaseApp.getInstance()).getValue(
                "debug_asr_video_upload_enabled",
            ).asBoolean()
        ) {
            return
        }
        val path = StorageFolders.tempFolder.path
        val userFolder = "/$userId/user_video/"
        // userFolder already starts with a slash, so the joined string holds a double slash, which
        // File normalizes.
        val userDir = File(path + "/" + userFolder)
        try {
            userDir.mkdirs()
        } catch (ignored: Exception) {
            return
        }

        val videoFile = File(videoPath)
        val trimmedFile = File(userDir, videoFile.name)
        try {
            if (Mp4Trimmer.trimMedia(
                    videoPath,
                    trimmedFile.path,
                )
            ) {
                val formattedDate = SimpleDateFormat(
                    "yyyyMMdd",
                    Locale.getDefault(),
                ).format(Date())
                // For example, user u1 with clip.mp4 gives userVideos/u1/ followed by the yyyyMMdd
                // date and /clip.mp4.
                val remoteFilePath =
                    "userVideos/$userId/$formattedDate/${videoFile.name}"
                AwsTransferManager.createTransferFlow(
                    trimmedFile,
                    "usvtr-tmp",
                    remoteFilePath,
                ).collect(UploadResultCollector.shared)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log(Log.Tag.App, "uploadUserVideo failed $userFolder")
        } finally {
            try {
                trimmedFile.delete()
                // File.delete removes only an empty directory, so the folder stays if other files
                // remain in it.
                userDir.delete()
            } catch (ignored: Exception) {
            }
        }
    }
}
