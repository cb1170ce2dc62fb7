/*
 * Routes the results of pickers, text editors and a noise reduction level picker back into a video
 * clip editing activity, with one callback object per kind. invoke casts its single argument
 * according to kind and then starts noise reduction, adds, edits or deletes a styled text clip,
 * passes a picked URI to handlePickedUri, or hands a Pag text clip to the activity.
 * handlePickedUri either imports a picked image as an image clip in the shot directory, or checks
 * a picked image or video for use as a virtual background. It then copies the file or starts a
 * transcode, and finally selects the asset, waits on the transcode with a loading dialog, or shows
 * a message. All state lives in the activity's view models: the code changes the mutable list
 * inside a LiveData, saves the tracks, then posts the same list again.
 */
package unnamed

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.webkit.MimeTypeMap
import com.rennovel.blink.android.R
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.transcoder.service.VideoTaskState
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel
import com.rennovel.vlogger.android.clip.entity.project.ImageClip
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Bound function reference to one of the callbacks of [VideoClipActivity]; [kind] selects which one.
 */
class VideoClipCallback(activity: VideoClipActivity, val kind: Int) :
    FunctionReferenceImpl(
        1,
        activity,
        VideoClipActivity::class.java,
        when (kind) {
            /**
             * The method name is resolved by the reflection base class; kind 0, and any kind above
             * 4, falls to the else branch and names the noise reduction callback.
             */
            1 -> "onPickImageForClipResult"
            2 -> "onPickImageForVirtualBackgroundResult"
            3 -> "onStyledTextEditComplete"
            4 -> "onPagStyledTextEditComplete"
            else -> "onNoiseReductionLevelChecked"
        },
        when (kind) {
            // Each JVM signature must match the name chosen above for the same kind, one Uri, clip
            // or level parameter returning void.
            1 -> "onPickImageForClipResult(Landroid/net/Uri;)V"
            2 -> "onPickImageForVirtualBackgroundResult(Landroid/net/Uri;)V"
            3 -> "onStyledTextEditComplete(Lcom/rennovel/vlogger/android/clip/entity/project/StyledTextClip;)V"
            4 -> "onPagStyledTextEditComplete(Lcom/rennovel/vlogger/android/clip/entity/project/PagStyledTextClip;)V"
            else -> "onNoiseReductionLevelChecked(Lcom/rennovel/vlogger/android/clip/VideoNoiseReductionLevel;)V"
        },
        0,
    ),
    Function1<Any?, Any?> {
    // Dispatch differs from the constructor: kind 0 handles noise reduction, 1 and 2 go to
    // handlePickedUri, 3 edits a styled text clip, and every other value, 4 included, takes the
    // Pag branch. The result is always Unit.
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val level = p1 as VideoNoiseReductionLevel
                val receiver = this.receiver as VideoClipActivity
                // Called before the state check, so it runs even when the new level is then
                // ignored.
                receiver.prepareForNoiseReduction()
                val noiseReductionViewModel = receiver.noiseReductionViewModel()
                val playbackState = noiseReductionViewModel.playbackState
                // While the state is NoiseReductionProgress, a new level is ignored. On a
                // NoiseReductionSuccess state, the state is posted again with the new level and no
                // job starts. Only other states launch the job and show the dialog.
                if (playbackState.value !is NoiseReductionProgress) {
                    if (playbackState.value is NoiseReductionSuccess) {
                        // Reposting a fresh success value with the new level lets observers react
                        // without reprocessing the video.
                        playbackState.postValue(NoiseReductionSuccess("", level, true))
                    } else {
                        val message = "start video noise reduction with level : " + level
                        Logger.log(noiseReductionViewModel.logTag, message)
                        // The job runs on the IO dispatcher inside the view model's scope, so it
                        // is cancelled when that view model is cleared, not when this callback
                        // ends.
                        noiseReductionViewModel.viewModelScope.launch(
                            Dispatchers.IO,
                            block = VideoNoiseReductionJob(noiseReductionViewModel, level, null) as suspend CoroutineScope.() -> Unit,
                        )
                        // The dialog is shown after the job is launched and kept on the activity
                        // so it can be reached once this callback has returned.
                        val dialog = NoiseReductionDialog()
                        dialog.show(receiver.supportFragmentManager, null)
                        receiver.noiseReductionDialog = dialog
                    }
                }
            }

            1 -> handlePickedUri(p1 as Uri?)
            2 -> handlePickedUri(p1 as Uri?)
            3 -> {
                // A null clip means the editor closed with no result; the panel is hidden above in
                // every case, and nothing else happens.
                val clip = p1 as StyledTextClip?
                val receiver = this.receiver as VideoClipActivity
                val binding = receiver.binding
                binding.textEditPanel.hide()
                if (clip != null) {
                    // The existing clip is looked up by uuid in styledTextClipsAlias, while adding
                    // and editing below work on the list in styledTextClips.
                    val value = receiver.clipsViewModel().styledTextClipsAlias.value as MutableList<StyledTextClip>?
                    val uuid = clip.uuid
                    var existingClip: StyledTextClip? = null
                    if (value != null) {
                        for (o in value) {
                            if (o.uuid == uuid) {
                                existingClip = o
                                break
                            }
                        }
                    }
                    // Three outcomes: an unknown uuid with non-blank text adds a clip, a known
                    // uuid with empty text deletes it, and a known uuid with other text updates
                    // it. An unknown uuid with blank text does nothing. Only the add check trims,
                    // so whitespace-only text on an existing clip is taken as an edit.
                    if (existingClip == null) {
                        if (clip.text.trim().toString().length > 0) {
                            val shotViewModel = receiver.shotViewModel()
                            val playback = receiver.playback
                            // The start time is the player position snapped to a phrase start, or
                            // -1 when there is no player.
                            val pts = shotViewModel.snapToPhraseStart(
                                if (playback != null) {
                                    (playback as VideoPlayerImpl).currentPosition()
                                } else {
                                    -1L
                                },
                            )
                            // The new clip gets a new transform and style template built from the
                            // edited clip's, and stores their ids so deletion can remove them
                            // later.
                            val transform = receiver.layersViewModel().addTransform(clip.transform)
                            val styleTemplate = shotViewModel.createStyleTemplate(clip.textStyle)
                            val clipsViewModel = receiver.clipsViewModel()
                            val videoDuration = shotViewModel.shotVideoMetadata.duration
                            val styledTextClips = clipsViewModel.styledTextClips
                            val clipList = styledTextClips.value as MutableList<StyledTextClip>?
                            if (clipList != null) {
                                // Duration is 2000 ms, cut short so the clip ends 1 ms before the
                                // video does. For a 10000 ms video at pts 9000: min(2000, 999) =
                                // 999. At pts 1000 it stays 2000.
                                val newClip = StyledTextClip(
                                    styleTemplate.id,
                                    clip.text,
                                    pts = pts,
                                    duration = 2000L.coerceAtMost(videoDuration - pts - 1L),
                                    transformId = transform.id,
                                )
                                newClip.transform = transform
                                newClip.textStyle = styleTemplate
                                // The clip goes into the posted list and the artistic text list,
                                // is placed in a track, and the tracks are saved before the list
                                // is posted, so observers see a clip that is already in a track.
                                clipList.add(newClip)
                                val clips = clipsViewModel.clips
                                if (clips != null) {
                                    val artisticTextClips = clips.artisticTextClips
                                    if (artisticTextClips != null) {
                                        artisticTextClips.add(newClip)
                                    }
                                }
                                clipsViewModel.insertClipIntoTrack(newClip, true)
                                clipsViewModel.saveTracks()
                                styledTextClips.postValue(clipList)
                                // Rebuilds the visible styled text clips for the current playback
                                // position so the new clip appears at once.
                                clipsViewModel.updateStyledTextClips(clipsViewModel.currentPosition)
                            }
                        }
                    } else if (clip.text.length == 0) {
                        // The transform and style template are removed only if the clip was
                        // actually removed from its track.
                        if (receiver.clipsViewModel().deleteClipFromTrack(existingClip)) {
                            receiver.clipsViewModel().clearSelection()
                            receiver.layersViewModel().removeTransformAt(existingClip.transformId)
                            receiver.getStyleViewModel().removeStyleTemplateById(existingClip.styleId)
                        }
                    } else {
                        val clipsViewModel = receiver.clipsViewModel()
                        val styledTextClips = clipsViewModel.styledTextClips
                        val clipList = styledTextClips.value as MutableList<StyledTextClip>?
                        if (clipList != null) {
                            var matchingClip: StyledTextClip? = null
                            for (o in clipList) {
                                if (o.uuid == uuid) {
                                    matchingClip = o
                                    break
                                }
                            }
                            if (matchingClip != null) {
                                // The text is changed in place on the clip held by the list, and
                                // styleChanged is set after saving.
                                matchingClip.text = clip.text
                                clipsViewModel.updateClip(matchingClip)
                                clipsViewModel.saveTracks()
                                matchingClip.styleChanged = true
                                styledTextClips.postValue(clipList)
                                clipsViewModel.updateStyledTextClips(clipsViewModel.currentPosition)
                            }
                        }
                        // Marked dirty even when the list is null or no clip matched the uuid.
                        receiver.shotViewModel().markDirty()
                    }
                }
            }

            else -> {
                // Pag text clips, null included, are handled entirely by the activity's static
                // helper.
                val clip = p1 as PagStyledTextClip?
                VideoClipActivity.applyPagStyledTextEdit(this.receiver as VideoClipActivity, clip)
            }
        }
        return Unit
    }

    // s starts empty. Both branches treat an empty string as "no MIME type" at first; the virtual
    // background branch later reuses it as "no error".
    fun handlePickedUri(uri: Uri?) {
        var s = ""
        when (kind) {
            1 -> {
                val receiver = this.receiver as VideoClipActivity
                if (uri != null) {
                    // Content URIs ask the content resolver for their type; other URIs map their
                    // extension, lowercased so an upper-case extension still finds its MIME type.
                    val type = if ("content" == uri.getScheme()) {
                        receiver.getContentResolver().getType(uri)
                    } else {
                        val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl.lowercase(Locale.getDefault()))
                    }
                    if (type != null) {
                        s = type
                    }
                }
                // Videos are not added as clips here, and an unknown type leaves s empty, which
                // also fails the image check below.
                if (s.isVideoMimeType()) {
                    return
                }
                if (s.startsWith("image")) {
                    val shotViewModel = receiver.shotViewModel()
                    val playback = receiver.playback
                    val pts = shotViewModel.snapToPhraseStart(
                        if (playback != null) {
                            (playback as VideoPlayerImpl).currentPosition()
                        } else {
                            -1L
                        },
                    )
                    val clipsViewModel = receiver.clipsViewModel()
                    // s is non-empty only when uri was non-null, so this assertion cannot fail on
                    // this path.
                    val uriNN = uri!!
                    val uriString = uriNN.toString()
                    val assetManager = clipsViewModel.shotAssetManager
                    // The asset manager is keyed by the URI string, so picking the same image
                    // again reuses the copy made the first time.
                    val storedName = assetManager.getAssetPath(uriString)
                    // Copy the picked image into the shot directory unless it was imported before
                    val assetName = if (storedName == null) {
                        // When no file path can be resolved, no asset name exists and no clip is
                        // created.
                        val filePath = getFilePath(receiver, uriNN)
                        if (filePath == null) {
                            null
                        } else {
                            val file = File(filePath)
                            val nameWithoutExtension = file.nameWithoutExtension
                            val currentTimeMillis = System.currentTimeMillis()
                            val name = file.getName()
                            // The extension keeps its leading dot. A name with no dot gets an
                            // empty extension.
                            val extension = name.substring(nameWithoutExtension.length)
                            // Example: a source file cat.png copied at millis 123456 becomes
                            // image-cat-123456.png. The timestamp keeps repeated imports of the
                            // same name apart.
                            val targetName = "image-" + nameWithoutExtension + "-" + currentTimeMillis + (extension)
                            val targetPath = clipsViewModel.getShotDirectory() + "/" + targetName
                            // An existing file with the same target name is overwritten.
                            file.copyTo(File(targetPath), true)
                            // The URI is recorded under its stored name before the clip exists;
                            // the clip uuid is linked after the tracks are saved.
                            assetManager.addAsset(uriString, targetName)
                            targetName
                        }
                    } else {
                        storedName
                    }
                    if (assetName != null) {
                        // Image clips start from a fresh transform rather than one copied from
                        // another clip.
                        val transform = receiver.layersViewModel().addTransform(null)

                        val metadata = shotViewModel.shotVideoMetadata
                        val imageClips = clipsViewModel.imageClips
                        val value = imageClips.value as MutableList<ImageClip>?
                        if (value != null) {
                            // Same timing rule as text clips: 2000 ms, or less near the end of the
                            // video.
                            val clip = ImageClip(
                                assetName,
                                pts = pts,
                                duration = 2000L.coerceAtMost(metadata.duration - pts - 1L),
                                transformId = transform.id,
                            )
                            clip.transform = transform
                            clip.absoluteFilePath = clipsViewModel.getShotDirectory() + "/" + assetName
                            // The image is sized against half the longer video side: a 1920x1080
                            // shot gives 960.
                            val longestSide = maxOf(metadata.width, metadata.height).toFloat()
                            clip.loadImageClipInfo(longestSide / 2.0f)
                            value.add(clip)
                            clipsViewModel.insertClipIntoTrack(clip, true)
                            clipsViewModel.saveTracks()
                            assetManager.linkAsset(uriString, clip.uuid)
                            // As with text clips, the list is mutated, placed in a track and saved
                            // before posting, then refreshed at the current position.
                            imageClips.postValue(value)
                            clipsViewModel.updateImageClips(clipsViewModel.currentPosition)
                        }
                    }
                }
            }

            else -> {
                // Every kind other than 1 imports a virtual background.
                val receiver = this.receiver as VideoClipActivity
                // A missing URI or an unknown type becomes an empty string, which matches neither
                // the video check nor the image prefix, so nothing happens.
                val type = if (uri != null) {
                    val mimeType = if ("content" == uri.getScheme()) {
                        receiver.getContentResolver().getType(uri)
                    } else {
                        val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl.lowercase(Locale.getDefault()))
                    }
                    mimeType ?: ""
                } else {
                    ""
                }
                if (type.isVideoMimeType() || type.startsWith("image")) {
                    val virtualBackgroundViewModel = receiver.virtualBackgroundViewModel()
                    // uri cannot be null here, because an empty type never passes the check above.
                    val uriNN = uri!!
                    // A URI with no file path gives a null result, so nothing is shown.
                    val filePath = getFilePath(receiver, uriNN)
                    // Lazy, so the background directory is read only when a file is copied or a
                    // transcode target is built.
                    val backgroundDirectory = lazy { virtualBackgroundViewModel.backgroundDirectory }
                    // Result: an asset to select, a pending transcode to observe, or a message to show
                    val result =
                        if (filePath != null) {
                            // A second MIME lookup decides the path: a video type takes the
                            // validation and transcode path, and any other or null type takes the
                            // image path.
                            val mimeType = uriNN.getMimeType(receiver)
                            if (mimeType != null && mimeType.isVideoMimeType()) {
                                // Unreadable metadata turns into a message result, which is shown
                                // as a toast at the end.
                                val metadata = VideoMediaKt.readMetadataFromUri(MediaMetadataRetriever(), receiver, uriNN)
                                if (metadata == null) {
                                    receiver.getString(R.string.toast_file_does_not_exist)
                                } else {
                                    // Frame rate missing from the retriever is read with
                                    // MediaExtractor. The extractor is released in finally even
                                    // when setDataSource throws.
                                    if (metadata.frameRate == null) {
                                        val extractor = MediaExtractor()
                                        try {
                                            extractor.setDataSource(filePath)
                                            metadata.frameRate = extractor.getFrameRate()
                                        } finally {
                                            extractor.release()
                                        }
                                    }
                                    val videoMimeTypes = VirtualBackgroundViewModel.VIDEO_MIME_TYPES
                                    // A null limit error means duration, size and similar limits
                                    // passed; decodability is checked only then.
                                    val limitError = VideoMediaKt.getVideoLimitError(metadata, receiver, videoMimeTypes)
                                    val errorMessage =
                                        if (limitError == null) {
                                            // When the message id is null, s is used instead, and
                                            // s is still empty here. So an empty errorMessage means every
                                            // check passed.
                                            val localizedMessageId =
                                                if (!VideoCompatibilityUtils.isVideoDecodable(filePath)) {
                                                    ValidationResult.VideoDecoderNotSupported
                                                } else {
                                                    ValidationResult.NoError
                                                }.localizedMessageId
                                            val string = localizedMessageId?.let {
                                                receiver.getString(it.toInt())
                                            }
                                            string ?: s
                                        } else {
                                            limitError
                                        }
                                    if (errorMessage.length == 0) {
                                        // Only the file name is used from this, as the name of the
                                        // transcoded output.
                                        val fileInfo = getFileInfo(receiver, uriNN)
                                        // Transcode target: at most 1920 px, 25 fps, 12 Mbit/s
                                        val maxSize = 1920
                                        // NoError from this check means a transcode is needed;
                                        // InputVideoNoNeedTranscode means the file can be copied
                                        // as is.
                                        val transcodeCheck = VideoCompatibilityUtils.checkVideoTranscodeNeeded(metadata, filePath, videoMimeTypes, maxSize, 25)
                                        when (transcodeCheck) {
                                            ValidationResult.NoError -> {
                                                val videoInfo = VideoInfo()
                                                videoInfo.loadSource(filePath)
                                                videoInfo.fileName = fileInfo.name
                                                // Missing metadata fields default to 0.
                                                videoInfo.duration = metadata.duration ?: 0L
                                                videoInfo.width = metadata.width ?: 0
                                                videoInfo.height = metadata.height ?: 0
                                                videoInfo.rotation = metadata.rotation ?: 0
                                                val ref = Ref.ObjectRef<MutableLiveData<Any?>?>()
                                                // The output goes to the background directory under
                                                // the source file name, at most 1920 px, 25 fps and
                                                // 12000000 bit/s.
                                                val transcodeTask = VideoTaskManager.createTranscodeTask(videoInfo, backgroundDirectory.value.toString() + "/" + videoInfo.fileName, maxSize, 25, 12000000)
                                                if (transcodeTask != null) {
                                                    // The LiveData exists only when a task was created.
                                                    // Otherwise result is null and no dialog appears.
                                                    ref.element = MutableLiveData<Any?>()
                                                    // The task is registered before the state job
                                                    // starts, and the job writes state updates into the
                                                    // LiveData held by ref.
                                                    VideoTaskManager.registerTask(videoInfo)
                                                    virtualBackgroundViewModel.viewModelScope.launch(
                                                        Dispatchers.IO,
                                                        block = TranscodeStateJob(transcodeTask, ref, null),
                                                    )
                                                    val element = ref.element
                                                    if (element != null) {
                                                        // An Init state is posted so an observer added later
                                                        // starts from a known state.
                                                        element.postValue(StateUpdated(VideoTaskState.Init, videoInfo))
                                                    }
                                                }
                                                // The LiveData, or null if no task was created,
                                                // becomes the result and decides whether a loading
                                                // dialog is shown.
                                                ref.element
                                            }

                                            ValidationResult.InputVideoNoNeedTranscode -> {
                                                val file = File(filePath)
                                                val targetFile = File(backgroundDirectory.value, file.name)
                                                // A file with the same name already in the
                                                // background directory is overwritten, as on the
                                                // image path below.
                                                file.copyTo(targetFile, true)
                                                val rotation = metadata.rotation
                                                // Rotations of 90, 270 and -90 pass true and any
                                                // other rotation passes false, so a 90 degree clip
                                                // is marked as rotated.
                                                val asset = virtualBackgroundViewModel.createAssetFromFile(targetFile.absolutePath, VirtualBackgroundAsset.Type.VIDEO, metadata.width, metadata.height, metadata.duration, rotation == 90 || rotation == 270 || rotation == -90)
                                                if (asset != null) {
                                                    virtualBackgroundViewModel.addCustomBackground(asset)
                                                    // The asset is returned so that it is selected at
                                                    // the end.
                                                    asset
                                                } else {
                                                    null
                                                }
                                            }

                                            // Too-small bitrate, size or frame rate gives a null
                                            // result, so the pick is dropped with no message.
                                            ValidationResult.InputVideoBitrateTooSmallError,
                                            ValidationResult.InputVideoSizeTooSmallError,
                                            ValidationResult.InputVideoFpsTooSmallError,
                                            -> null

                                            // These errors become their localized message, or null
                                            // when the result has no message id.
                                            ValidationResult.InputVideoSizeTooBigError,
                                            ValidationResult.FileNotSupported,
                                            ValidationResult.InputVideoTrackError,
                                            ValidationResult.VideoDecoderNotSupported,
                                            ValidationResult.VideoFileSizeError,
                                            -> transcodeCheck.localizedMessageId?.let { receiver.getString(it.toInt()) }
                                        }
                                    } else {
                                        errorMessage
                                    }
                                }
                            } else {
                                // s becomes the error for an image type that is not allowed or a
                                // file over the size limit; an empty s means the image is
                                // accepted.
                                if (!VirtualBackgroundViewModel.IMAGE_MIME_TYPES.contains(mimeType)) {
                                    s = receiver.getString(R.string.toast_virtual_background_unsupported)
                                } else if (getFileInfo(receiver, uriNN).fileSize > 20971520) {
                                    // Images above 20 MiB are rejected
                                    s = receiver.getString(R.string.toast_image_to_text_image_over_maximum_file_size)
                                }
                                if (s.length == 0) {
                                    val file = File(filePath)
                                    val targetFile = File(backgroundDirectory.value, file.name)
                                    // Overwrites any same-named file already in the background
                                    // directory.
                                    file.copyTo(targetFile, true)
                                    // The created asset is added to the custom backgrounds and
                                    // returned so it is selected below.
                                    val asset = VirtualBackgroundViewModel.createAssetWithDefaults(virtualBackgroundViewModel, targetFile.absolutePath)
                                    if (asset != null) {
                                        virtualBackgroundViewModel.addCustomBackground(asset)
                                        asset
                                    } else {
                                        null
                                    }
                                } else {
                                    s
                                }
                            }
                        } else {
                            null
                        }
                    // The result's type picks the outcome: an asset is selected, a LiveData is
                    // observed with a loading dialog, and a string is shown as a message.
                    if (result != null) {
                        if (result is VirtualBackgroundAsset) {
                            receiver.virtualBackgroundViewModel().selectBackground(result)
                        } else if (result is LiveData<*>) {
                            Logger.log(VideoClipActivity.TAG, "waiting local video background")
                            // The default loading dialog size is used as the dialog's margin.
                            val dialogMargin = receiver.resources.getDimensionPixelSize(R.dimen.loading_dialog_default_size)
                            val loadingDialog = LoadingDialog(receiver, R.style.Theme_VLogger_LoadingDialog)
                            loadingDialog.backgroundColor = R.color.loading_dialog_content_background_color
                            loadingDialog.indicator = "LineSpinFadeLoaderIndicator"
                            loadingDialog.indicatorColor = R.color.loading_dialog_content_icon_color
                            loadingDialog.message = null
                            loadingDialog.messageResId = null
                            loadingDialog.messageColor = R.color.loading_dialog_content_icon_color
                            // The dialog cannot be cancelled by the user, so it stays until the
                            // observer below ends it.
                            loadingDialog.cancelable = false

                            loadingDialog.margin = dialogMargin
                            loadingDialog.show()
                            // Observed with the activity as lifecycle owner. The observer gets the
                            // dialog and activity so it can act when the transcode state changes.
                            result.observe(
                                receiver,
                                TranscodeResultCallback(
                                    2,
                                    loadingDialog,
                                    receiver,
                                ),
                            )
                        } else if (result is String) {
                            // Shows the validation or error message text collected above.
                            CommonUtils.showDefaultMessage(receiver, result)
                        }
                    }
                }
            }
        }
    }
}
