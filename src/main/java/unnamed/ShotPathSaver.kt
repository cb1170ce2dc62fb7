/*
 * Copies the shot path, plus the clip state's source and media paths, into the audio denoise view
 * model's folder, source and output fields.
 */
package unnamed

import com.rennovel.vlogger.android.clip.VideoClipActivity

class ShotPathSaver(
    private val activity: VideoClipActivity,
    private val shotPath: String,
) {
    suspend fun run() {
        val viewModel = activity.getAudioDenoiseViewModel()
        val sourcePath = activity.getClipViewModel().getClipState().sourcePath
        val mediaPath = activity.getClipViewModel().getClipState().mediaPath
        viewModel.folderName = shotPath
        // A null source path is stored as an empty string, while the media path is copied as it
        // is.
        viewModel.sourcePath = sourcePath ?: ""
        viewModel.outputPath = mediaPath
    }
}
