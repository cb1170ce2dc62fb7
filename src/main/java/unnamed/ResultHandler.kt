/*
 * Dispatches one activity-result value according to an integer kind fixed at construction, casting
 * the target and the result to the types that kind expects, so a mismatched pair fails with a
 * ClassCastException. Kinds 0 and 1 pass the result on to a stored callback. Kind 2 adds the
 * camera fragment or shows a denial dialog, based on a permission map. Every other kind hands a
 * URI to the clip activity's media callback. Kind 3 runs a picked URI through MIME, size,
 * metadata, decoder and transcode checks, ending in one value whose runtime type decides what
 * happens: a background asset to select, a LiveData of transcode state to wait on behind a loading
 * dialog, or a message to show.
 */
package unnamed

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.rennovel.base.tedit.model.Project
import com.rennovel.blink.android.R
import com.rennovel.capture.activity.CameraActivity
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.transcoder.service.VideoTaskState
import com.rennovel.vlogger.android.clip.VideoClipActivity
import java.io.File
import kotlin.jvm.internal.Ref
import androidx.activity.result.ActivityResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/** Activity-result callbacks for camera permissions, the photo picker, the teleprompter overlay and the video clip picker. */
class ResultHandler(
    private val target: Any,
    private val kind: Int
) : androidx.core.util.Consumer<Any?> {
    /**
     * The casts to Map<String, Boolean>, function types and LiveData<Any?> cannot check their type
     * arguments at runtime, so a wrong element type only surfaces when a value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(result: Any?) {
        when (kind) {
            // The state holds a function and its current value is read on each call, so whatever
            // callback the state holds at that moment is the one invoked.
            KIND_STATE_CALLBACK -> {
                ((target as androidx.compose.runtime.State<*>).value as (Any?) -> Unit)(result)
            }
            // A null result is passed through as a null ActivityResult.
            KIND_CALLBACK -> {
                (target as (ActivityResult?) -> Unit)(result as ActivityResult?)
            }
            // The result is a map from permission name to whether it was granted.
            KIND_ADD_CAMERA_FRAGMENT -> {
                val activity = target as CameraActivity
                val permissions = result as Map<String, Boolean>

                // This runs before the check, so it happens whether or not the permissions were
                // granted.
                IntelligenceAnalytics.refreshPermissions(activity)

                // run brings PermissionHelper into scope so that its allGranted extension can be
                // called on the map.
                if (PermissionHelper.run { permissions.allGranted() }) {
                    activity.addCameraFragment()
                } else {
                    activity.showPermissionDeniedDialog()
                }
            }
            // The result is a nullable Uri, and a null URI leaves everything unchanged.
            KIND_SHOW_LOADING_AND_OBSERVE -> {
                val fragment = target as CameraFragment
                val uri = result as Uri?

                if (uri != null) {
                    Logger.b(CameraFragment.logTag, "Photo Picker Selected URI: $uri")
                    // Inside with, viewModel, binding, resources and viewLifecycleOwner all
                    // resolve on the fragment.
                    with(fragment) {
                        val cameraViewModel = viewModel
                        val fragmentContext = requireContext()
                        // Resolves the picked file into a background asset, a transcoding task or an error message
                        val filePath = getFilePath(fragmentContext, uri)
                        // Ends as null, a message String, a VirtualBackgroundAsset or a LiveData,
                        // and its runtime type selects the branch taken below.
                        var file: Any?
                        if (filePath != null) {
                            val mimeType = uri.getMimeType(fragmentContext)
                            // An empty message means no error so far. Each error path sets both
                            // message and file, and the later steps only run while message is
                            // still empty.
                            var message = ""
                            file = message
                            // A null MIME type takes the image path, not the video path.
                            if (mimeType == null || !mimeType.isVideoMimeType()) {
                                if (!CustomBackgroundViewModel.IMAGE_MIME_TYPES.contains(mimeType)) {
                                    message = fragmentContext.getString(R.string.toast_virtual_background_unsupported)
                                    file = message
                                } else {
                                    val fileInfo = getFileInfo(fragmentContext, uri)
                                    // The comparison is strict, so a file of exactly
                                    // MAX_FILE_SIZE_BYTES is accepted.
                                    if (fileInfo.fileSize > CustomBackgroundViewModel.MAX_FILE_SIZE_BYTES) {
                                        message = fragmentContext.getString(R.string.toast_image_to_text_image_over_maximum_file_size)
                                        file = message
                                    }
                                }
                                if (message.isEmpty()) {
                                    // The asset is created only when neither image check set a
                                    // message; otherwise file keeps the error string.
                                    file = cameraViewModel.createDefaultAsset(filePath)
                                }
                            } else {
                                // Metadata that cannot be read is reported as a missing file.
                                val mediaInfo = VideoMediaKt.readMetadataFromUri(MediaMetadataRetriever(), fragmentContext, uri)
                                if (mediaInfo == null) {
                                    message = fragmentContext.getString(R.string.toast_file_does_not_exist)
                                    file = message
                                } else {
                                    // When the retriever gave no frame rate, it is read with a
                                    // MediaExtractor instead. The finally block releases the
                                    // extractor even if setDataSource throws.
                                    if ((mediaInfo.frameRate as Int?) == null) {
                                        val extractor = MediaExtractor()
                                        try {
                                            extractor.setDataSource(filePath)
                                            mediaInfo.frameRate = extractor.getFrameRate()
                                        } finally {
                                            extractor.release()
                                        }
                                    }
                                    val videoFormats = CustomBackgroundViewModel.VIDEO_MIME_TYPES
                                    // The limit check runs first, and the decoder check only runs
                                    // when the limits pass.
                                    var error = VideoMediaKt.getVideoLimitError(mediaInfo, fragmentContext, videoFormats)
                                    if (error == null) {
                                        // An undecodable file becomes a localized string. If the
                                        // chosen result has no message id, error stays null and
                                        // checking goes on.
                                        val messageId = (if (!VideoCompatibilityUtils.isVideoDecodable(filePath)) {
                                            ValidationResult.VideoDecoderNotSupported
                                        } else {
                                            ValidationResult.NoError
                                        }).localizedMessageId
                                        error = if (messageId != null) fragmentContext.getString(messageId) else null
                                        if (error != null) {
                                            message = error
                                            file = message
                                        }
                                    } else {
                                        message = error
                                        file = message
                                    }
                                    // This is reached only when no limit or decoder error was
                                    // found.
                                    if (message.isEmpty()) {
                                        val fileInfo = getFileInfo(fragmentContext, uri)
                                        val maxSize = CustomBackgroundViewModel.MAX_RESOLUTION_HEIGHT
                                        val maxRate = CustomBackgroundViewModel.MAX_FRAME_RATE
                                        // The result of this check against the maximum height and
                                        // frame rate picks one of three outcomes: transcode, add
                                        // the file as it is, or stop.
                                        val checkResult = VideoCompatibilityUtils.checkVideoTranscodeNeeded(mediaInfo, filePath, videoFormats, maxSize, maxRate)
                                        file = when (checkResult) {
                                            // NoError leads to a transcode job, while
                                            // InputVideoNoNeedTranscode, below, adds the file as
                                            // it is.
                                            ValidationResult.NoError -> {
                                                val task = VideoInfo()
                                                uri.toString()
                                                task.loadSource(filePath)
                                                task.fileName = fileInfo.name
                                                // Each missing metadata field defaults to 0.
                                                val duration = mediaInfo.duration as Long?
                                                task.duration = duration ?: 0L
                                                val width = mediaInfo.width as Int?
                                                task.width = width ?: 0
                                                val height = mediaInfo.height as Int?
                                                task.height = height ?: 0
                                                val rotation = mediaInfo.rotation as Int?
                                                task.rotation = rotation ?: 0
                                                // The holder stays null when createTranscodeTask
                                                // returns null, which makes file null so that
                                                // nothing is shown.
                                                val taskState = Ref.ObjectRef<MutableLiveData<Any?>?>()
                                                val project: Project = cameraViewModel.project
                                                val outputDir = project.defaultsDirectory
                                                // The output goes to the project's defaults
                                                // directory under the source file name, for example
                                                // D and N give "D/N".
                                                val progress = VideoTaskManager.createTranscodeTask(
                                                    task,
                                                    "$outputDir/${task.fileName}",
                                                    maxSize,
                                                    maxRate,
                                                    CustomBackgroundViewModel.MAX_BITRATE
                                                )
                                                if (progress != null) {
                                                    // The LiveData is created before the job is
                                                    // launched, and the job receives the same holder, so
                                                    // its state posts reach the observer attached below.
                                                    taskState.element = MutableLiveData<Any?>()
                                                    VideoTaskManager.registerTask(task)
                                                    // The job runs on the IO dispatcher inside
                                                    // viewModelScope, so its lifetime follows the view
                                                    // model rather than the fragment's view.
                                                    cameraViewModel.viewModelScope.launch(
                                                        Dispatchers.IO,
                                                        block = TranscodeStateJob(progress, taskState, null)
                                                    )
                                                    val liveData = taskState.element
                                                    if (liveData != null) {
                                                        // Posts Init together with the task as a starting
                                                        // value. Because postValue is delivered later on the
                                                        // main thread, a post from the job may replace it
                                                        // before the observer sees it.
                                                        liveData.postValue(StateUpdated(VideoTaskState.Init, task))
                                                    }
                                                }
                                                taskState.element
                                            }
                                            ValidationResult.InputVideoNoNeedTranscode -> {
                                                // A rotation of 90, 270 or -90 sets the last
                                                // argument to true.
                                                val rotation = mediaInfo.rotation as Int?
                                                cameraViewModel.addCustomAsset(
                                                    filePath,
                                                    VirtualBackgroundAsset.Type.VIDEO,
                                                    mediaInfo.width as Int?,
                                                    mediaInfo.height as Int?,
                                                    mediaInfo.duration as Long?,
                                                    rotation == 90 || rotation == 270 || rotation == -90
                                                )
                                            }
                                            // These "too small" results give null, so nothing is
                                            // selected or shown.
                                            ValidationResult.InputVideoBitrateTooSmallError,
                                            ValidationResult.InputVideoSizeTooSmallError,
                                            ValidationResult.InputVideoFpsTooSmallError -> null
                                            // These results give their localized message, or null
                                            // when they have no message id.
                                            ValidationResult.InputVideoSizeTooBigError,
                                            ValidationResult.FileNotSupported,
                                            ValidationResult.InputVideoTrackError,
                                            ValidationResult.VideoDecoderNotSupported,
                                            ValidationResult.VideoFileSizeError -> checkResult.localizedMessageId?.let { fragmentContext.getString(it) }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A URI that cannot be resolved to a file path leads to no action.
                            file = null
                        }
                        if (file != null) {
                            // A ready asset is selected right away in the background selector.
                            if (file is VirtualBackgroundAsset) {
                                binding.backgroundSelector.select(file)
                            } else if (file is LiveData<*>) {
                                // A transcode is in progress, so a loading dialog is shown that
                                // the user cannot cancel. The observer receives the dialog, which
                                // leaves closing it to the observer.
                                Logger.b(CameraFragment.logTag, "waiting local video background")
                                val indicatorSize = resources.getDimensionPixelSize(R.dimen.loading_dialog_default_size)
                                val dialog = LoadingDialog(requireContext(), R.style.Theme_VLogger_LoadingDialog)
                                dialog.backgroundColor = R.color.loading_dialog_content_background_color
                                dialog.indicator = "LineSpinFadeLoaderIndicator"
                                dialog.indicatorColor = R.color.loading_dialog_content_icon_color
                                dialog.messageResId = null
                                dialog.message = null
                                dialog.messageColor = R.color.loading_dialog_content_icon_color
                                dialog.cancelable = false
                                dialog.margin = indicatorSize
                                // The dialog is shown before observing starts. The observer is
                                // bound to viewLifecycleOwner, so it stops when the fragment's
                                // view is destroyed.
                                dialog.show()
                                (file as LiveData<Any?>).observe(viewLifecycleOwner, TranscodeResultCallback(0, dialog, fragment))
                            } else if (file is String) {
                                // Any other String is an error message and is shown with the
                                // fragment's context.
                                CommonUtils.showDefaultMessage(context, file)
                            }
                        }
                    }
                }
            }
            else -> {
                // This branch handles every kind without its own branch above, and a null URI is
                // passed on as null.
                val activity = target as VideoClipActivity
                val uri = result as Uri?
                activity.mediaCallback?.invoke(uri)
            }
        }
    }

    /**
     * The kind given to the constructor must be one of these values, and any value without its own
     * branch, including 4, goes to the clip activity branch.
     */
    private companion object {
        const val KIND_STATE_CALLBACK = 0
        const val KIND_CALLBACK = 1
        const val KIND_ADD_CAMERA_FRAGMENT = 2
        const val KIND_SHOW_LOADING_AND_OBSERVE = 3
        const val KIND_SCRIPT_OVERLAY_RESULT = 4
    }
}
