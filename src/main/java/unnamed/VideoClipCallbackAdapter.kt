/*
 * Activity-result callback shared by two launchers, with kind choosing the job. Kind 0 takes a
 * picked audio path and adds it as a clip at the snapped playback position, importing the file in
 * the background when no asset exists yet. Any other kind takes a permission map and either runs
 * the pending action or shows a refusal dialog. As a FunctionAdapter, it delegates equality and
 * hashing to a function reference chosen by kind.
 */
package unnamed

import com.rennovel.vlogger.android.clip.VideoClipActivity
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.Dispatchers

class VideoClipCallbackAdapter(
    val activity: VideoClipActivity,
    val kind: Int,
) : ActivityResultCallback<Any?>, FunctionAdapter {

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                // The result is cast according to kind, so a result of the wrong shape throws
                // ClassCastException.
                val audioPath = result as String?
                Logger.debug(VideoClipActivity.TAG, "pick audio : $audioPath")
                if (audioPath != null) {
                    val captionViewModel = activity.captionViewModel()
                    val player = activity.player
                    // Without a player, -1 is the value that gets snapped.
                    val position = captionViewModel.snapToPhraseStart(
                        if (player != null) (player as VideoPlayerImpl).currentPosition() else -1L
                    )
                    // Seeks 100 past the snapped position now; the exact position is sought only
                    // on the branch where the asset path is already known.
                    activity.seekTo(100 + position)
                    // Takes the file name without directory or extension: "/a/b/song.mp3" gives
                    // "song". A name after the last slash without a dot is kept whole.
                    val assetId = audioPath.substring(audioPath.lastIndexOf('/') + 1).substringBeforeLast('.')
                    val clipEditViewModel = activity.clipEditViewModel()
                    val exportSession = activity.captionViewModel().shotVideoMetadata
                    var asset: Any? = clipEditViewModel.shotAssetManager.getAssetPath(assetId)
                    if (asset == null) {
                        // Not imported yet: copy the audio in the background and observe the pending result.
                        val pending = MutableLiveData<Any?>()
                        // For "/a/b/song.mp3" this gives "audio-song.mp3", a wavName of
                        // "audio-song.wav", and a target of the shot directory plus
                        // "/audio-song.mp3".
                        val fileName = "audio-" + audioPath.substring(audioPath.lastIndexOf('/') + 1)
                        val wavName = "audio-$assetId.wav"
                        val targetPath = clipEditViewModel.getShotDirectory() + "/" + fileName
                        clipEditViewModel.viewModelScope.launch(
                            Dispatchers.IO,
                            block = AudioImportTask(
                                activity,
                                audioPath,
                                targetPath,
                                clipEditViewModel,
                                wavName,
                                exportSession,
                                assetId,
                                pending,
                                null
                            ),
                        )
                        asset = pending
                    }
                    // LiveData hands a value set before observe to the new observer, so observing
                    // after the launch does not miss the import result. An asset that is neither
                    // LiveData nor String is ignored.
                    if (asset is LiveData<*>) {
                        activity.showLoading()
                        asset.observe(
                            activity,
                            ClipCallbackLambda(activity, assetId, position)::invoke
                        )
                    } else if (asset is String) {
                        activity.clipEditViewModel().addAudioClip(
                            position,
                            activity.captionViewModel().shotVideoMetadata.duration,
                            asset,
                            assetId
                        )
                        activity.seekTo(position)
                    }
                }
            }
            else -> {
                val permissions = result as Map<String, Boolean>
                if (with(PermissionHelper) { permissions.allGranted() }) {
                    // A null permissionAction means nothing runs, even when every permission is
                    // granted.
                    activity.permissionAction?.invoke()
                } else {
                    PermissionHelper.showRefusedDialog(
                        activity,
                        activity.supportFragmentManager,
                        activity.storagePermissions
                    )
                }
            }
        }
    }

    /**
     * A new reference is built on each call, so equals and hashCode rely on function reference
     * equality: two adapters with the same activity and kind compare equal.
     */
    override fun getFunctionDelegate(): Function<*> =
        when (kind) {
            0 -> FunctionReferenceImpl(1, activity, VideoClipActivity::class.java, "onPickAudioResult",
                "onPickAudioResult(Ljava/lang/String;)V", 0)
            else -> FunctionReferenceImpl(1, activity, VideoClipActivity::class.java, "onStoragePermissionResult",
                "onStoragePermissionResult(Ljava/util/Map;)V", 0)
        }

    override fun equals(other: Any?): Boolean =
        other is ActivityResultCallback<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()


    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
