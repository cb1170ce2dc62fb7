package unnamed

import com.rennovel.vlogger.android.activity.VideoPlayerActivity

/** Once the shot is saved under a project, asks the Flutter side for captions or a translation of it. */
class TranslationCallback(
    val activity: VideoPlayerActivity,
    val originLanguage: String?,
    val targetLanguage: String?,
    val isVoice: Boolean,
) : Function2<Int?, String?, Unit> {
    override fun invoke(projectId: Int?, shotId: String?) {
        // Nothing is asked when the shot could not be saved.
        if (projectId != null && shotId != null) {
            activity.trackAsrEvent(projectId, shotId, originLanguage, targetLanguage, isVoice)
        }
    }
}
