/*
 * Asks the clip view model's shot repository to rename sourcePath to targetPath, and returns that
 * suspending call's result.
 */
package unnamed

import com.rennovel.vlogger.android.clip.VideoClipActivity

suspend fun clipLoad(
    activity: VideoClipActivity,
    sourcePath: String,
    targetPath: String,
): Any? {
    val tag = VideoClipActivity.TAG
    return activity.getClipViewModel().shotRepository.renameShotSuspend(sourcePath, targetPath)
}
