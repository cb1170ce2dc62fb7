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

/** Activity-result callbacks for camera permissions, the photo picker, the teleprompter overlay and the video clip picker. */
class ResultHandler(
    private val target: Any,
    private val kind: Int
) : Consumer3 {
    @Suppress("UNCHECKED_CAST")
    override fun accept(result: Any?) {
        // Each kind decides how target and result are cast. Any value not listed in the companion
        // falls through to the video clip picker.
        when (kind) {
            // The target's current value is the callback, so whichever function is held when the
            // result arrives is the one that runs.
            KIND_STATE_CALLBACK -> {
                ((target as ObservableValue<*>).value as (Any?) -> Unit)(result)
            }
            KIND_CALLBACK -> {
                (target as (CallbackResult?) -> Unit)(result as CallbackResult?)
            }
            KIND_ADD_CAMERA_FRAGMENT -> {
                val activity = target as CameraActivity
                // Maps each requested permission to whether it was granted.
                val permissions = result as Map<String, Boolean>

                // Runs before the grant check, so refreshed permissions are recorded whether or
                // not the fragment is added.
                IntelligenceAnalytics.refreshPermissions(activity)

                // A single denied permission shows the dialog instead of the camera.
                if (PermissionHelper.allGranted(permissions)) {
                    activity.addCameraFragment()
                } else {
                    activity.showPermissionDeniedDialog()
                }
            }
            KIND_SHOW_LOADING_AND_OBSERVE -> {
                val fragment = target as CameraFragment
                // A null URI ends this branch without any message.
                val uri = result as Uri?

                if (uri != null) {
                    Logger2.b(CameraFragment.logTag, "Photo Picker Selected URI: $uri")
                    with(fragment) {
                        val cameraViewModel = viewModel
                        val fragmentContext = requireContext()
                        // Resolves the picked file into a background asset, a transcoding task or an error message
                        val filePath = FileUtils.getFilePath(fragmentContext, uri)
                        // Ends as an asset to select, a LiveDataBase of transcode status, a String
                        // message, or null. The type checks below choose what happens.
                        var file: Any?
                        if (filePath != null) {
                            val mimeType = FileUtils.getMimeType(fragmentContext, uri)
                            var message = ""
                            file = message
                            // A null MIME type takes the image path, not the video path.
                            if (mimeType == null || !FileUtils.isVideoMimeType(mimeType)) {
                                if (!CameraViewModel.SUPPORTED_IMAGE_TYPES.contains(mimeType)) {
                                    message = fragmentContext.getString(R.string.toast_virtual_background_unsupported)
                                    file = message
                                } else {
                                    val fileInfo = FileUtils.getFileInfo(fragmentContext, uri)
                                    if (fileInfo.size > CameraViewModel.MAX_IMAGE_FILE_SIZE) {
                                        message = fragmentContext.getString(R.string.toast_image_to_text_image_over_maximum_file_size)
                                        file = message
                                    }
                                }
                                // An empty message means the type and size checks passed.
                                if (message.isEmpty()) {
                                    file = cameraViewModel.createLocalAsset(filePath)
                                }
                            } else {
                                val mediaInfo = MediaInfoUtils.readMediaInfo(MediaMetadataRetriever(), fragmentContext, uri)
                                if (mediaInfo == null) {
                                    fragmentContext.getString(R.string.toast_file_does_not_exist)
                                    file = null
                                } else {
                                    // Fills in a missing frame rate from the file's tracks before
                                    // checkFormat reads mediaInfo.
                                    if ((mediaInfo.frameRate as Int?) == null) {
                                        val extractor = MediaExtractor()
                                        extractor.setDataSource(filePath)
                                        mediaInfo.frameRate = FileUtils.readFrameRate(extractor)
                                    }
                                    val videoFormats = CameraViewModel.SUPPORTED_VIDEO_FORMATS
                                    // A null result means the format is acceptable.
                                    var error = MediaInfoUtils.checkFormat(mediaInfo, fragmentContext, videoFormats)
                                    if (error == null) {
                                        // The decoder check only runs once the format check has
                                        // passed.
                                        val messageId = (if (!VideoCompatibility.isDecoderSupported(filePath)) {
                                            VideoCheckResult.VideoDecoderNotSupported
                                        } else {
                                            VideoCheckResult.NoError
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
                                    // Compatibility checks run only when no earlier step produced
                                    // a message.
                                    if (message.isEmpty()) {
                                        val fileInfo = FileUtils.getFileInfo(fragmentContext, uri)
                                        val maxSize = CameraViewModel.TRANSCODE_SIZE
                                        val maxRate = CameraViewModel.TRANSCODE_RATE
                                        val checkResult = VideoCompatibility.check(mediaInfo, filePath, videoFormats, maxSize, maxRate)
                                        file = when (checkResult) {
                                            VideoCheckResult.NoError -> {
                                                val task = TranscodeTask()
                                                uri.toString()
                                                task.setSourcePath(filePath)
                                                task.name = fileInfo.name
                                                // Missing metadata becomes 0 on the task.
                                                val duration = mediaInfo.duration as Long?
                                                task.duration = duration ?: 0L
                                                val width = mediaInfo.width as Int?
                                                task.width = width ?: 0
                                                val height = mediaInfo.height as Int?
                                                task.height = height ?: 0
                                                val rotation = mediaInfo.rotation as Int?
                                                task.rotation = rotation ?: 0
                                                // Stays null if createTask returns null, and file is
                                                // then null.
                                                val taskState = Ref.ObjectRef<MutableLiveDataBase?>()
                                                val project: Project = cameraViewModel.project
                                                val outputDir = project.directory.value as File
                                                val progress = TranscodeManager.createTask(
                                                    task,
                                                    "$outputDir/${task.name}",
                                                    maxSize,
                                                    maxRate,
                                                    CameraViewModel.TRANSCODE_OPTION
                                                )
                                                if (progress != null) {
                                                    taskState.element = MutableLiveDataBase()
                                                    TranscodeManager.submit(task)
                                                    // The forwarder runs on the IO dispatcher in the
                                                    // view model's scope and writes into the same
                                                    // taskState holder.
                                                    launchJob(
                                                        scopeOf(cameraViewModel),
                                                        DispatcherProvider.io,
                                                        block = TranscodeStateForwarder(progress, taskState, null)
                                                    )
                                                    val liveData = taskState.element
                                                    if (liveData != null) {
                                                        // Posts Init so the observer attached below gets a
                                                        // first state.
                                                        liveData.postValue(TaskStatus(VideoTaskState.Init, task))
                                                    }
                                                }
                                                taskState.element
                                            }
                                            VideoCheckResult.InputVideoNoNeedTranscode -> {
                                                val rotation = mediaInfo.rotation as Int?
                                                cameraViewModel.createLocalAsset(
                                                    filePath,
                                                    VirtualBackgroundAsset.Type.VIDEO,
                                                    mediaInfo.width as Int?,
                                                    mediaInfo.height as Int?,
                                                    mediaInfo.duration as Long?,
                                                    rotation == 90 || rotation == 270 || rotation == -90
                                                )
                                            }
                                            // These results produce neither an asset nor a
                                            // message.
                                            VideoCheckResult.InputVideoBitrateTooSmallError,
                                            VideoCheckResult.InputVideoSizeTooSmallError,
                                            VideoCheckResult.InputVideoFpsTooSmallError -> null
                                            VideoCheckResult.InputVideoSizeTooBigError,
                                            VideoCheckResult.FileNotSupported,
                                            VideoCheckResult.InputVideoTrackError,
                                            VideoCheckResult.VideoDecoderNotSupported,
                                            VideoCheckResult.VideoFileSizeError -> checkResult.localizedMessageId
                                        }
                                    }
                                }
                            }
                        } else {
                            file = null
                        }
                        if (file != null) {
                            if (file is VirtualBackgroundAsset) {
                                binding.backgroundSelector.select(file)
                            } else if (file is LiveDataBase) {
                                Logger2.b(CameraFragment.logTag, "waiting local video background")
                                val indicatorSize = DimensionUtils.getPixelSize(requireContext(), R.dimen.loading_dialog_default_size)
                                val dialog = LoadingDialog(requireContext(), R.style.Theme_VLogger_LoadingDialog)
                                dialog.contentBackgroundColor = R.color.loading_dialog_content_background_color
                                dialog.indicatorName = "LineSpinFadeLoaderIndicator"
                                dialog.indicatorColor = R.color.loading_dialog_content_icon_color
                                dialog.title = null
                                dialog.message = null
                                dialog.textColor = R.color.loading_dialog_content_icon_color
                                // The user cannot cancel the dialog while the transcode is
                                // tracked.
                                dialog.cancelable = false
                                dialog.indicatorSize = indicatorSize
                                dialog.show()
                                // Observation ends when the fragment's view lifecycle is
                                // destroyed.
                                file.observe(viewLifecycleOwner, LoadingObserver(0, dialog, fragment))
                            } else if (file is String) {
                                CommonUtils.showDefaultMessage(context, file)
                            }
                        }
                    }
                }
            }
            else -> {
                // The picked URI may be null and is passed on as it is.
                val activity = target as VideoClipActivity
                val uri = result as Uri?
                activity.onUriPicked(uri)
            }
        }
    }

    private companion object {
        const val KIND_STATE_CALLBACK = 0
        const val KIND_CALLBACK = 1
        const val KIND_ADD_CAMERA_FRAGMENT = 2
        const val KIND_SHOW_LOADING_AND_OBSERVE = 3
        const val KIND_SCRIPT_OVERLAY_RESULT = 4
    }
}
