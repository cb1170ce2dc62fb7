package unnamed

import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import androidx.lifecycle.MutableLiveData
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A picked sound comes into the shot (launched by VideoClipCallbackAdapter kind 0 off the main
 * thread): the file is copied to [targetPath] in the shot's folder, kept as the shot's asset
 * [assetId], and its name posted on [pending], which the editor observes to add the audio clip.
 */
class AudioImportTask(
    @Suppress("UNUSED_PARAMETER") activity: VideoClipActivity,
    private val audioPath: String,
    private val targetPath: String,
    private val editor: ClipEditorViewModel,
    @Suppress("UNUSED_PARAMETER") wavName: String,
    @Suppress("UNUSED_PARAMETER") shot: ShotVideoMetadata,
    private val assetId: String,
    private val pending: MutableLiveData<Any?>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val target = File(targetPath)
        File(audioPath).copyTo(target, true)
        editor.shotAssetManager.addAsset(assetId, target.name)
        pending.postValue(target.name)
    }
}
