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
             * Each kind must name a real one-argument method of VideoClipActivity. Kind 0 falls to
             * the else branch.
             */
            1 -> "onPickImageForClipResult"
            2 -> "onPickImageForVirtualBackgroundResult"
            3 -> "onStyledTextEditComplete"
            4 -> "onPagStyledTextEditComplete"
            else -> "onNoiseReductionLevelChecked"
        },
        when (kind) {
            // Each JVM descriptor must match the parameter type of the method named above. The
            // function reference uses it for its signature.
            1 -> "onPickImageForClipResult(Landroid/net/Uri;)V"
            2 -> "onPickImageForVirtualBackgroundResult(Landroid/net/Uri;)V"
            3 -> "onStyledTextEditComplete(Lcom/rennovel/vlogger/android/clip/entity/project/StyledTextClip;)V"
            4 -> "onPagStyledTextEditComplete(Lcom/rennovel/vlogger/android/clip/entity/project/PagStyledTextClip;)V"
            else -> "onNoiseReductionLevelChecked(Lcom/rennovel/vlogger/android/clip/VideoNoiseReductionLevel;)V"
        },
        0,
    ),
    Function1<Any?, Any?> {
    // Kind 0 is noise reduction. Kinds 1 and 2 share handlePickedUri, which branches on kind
    // again. Any other kind applies the PAG styled-text edit.
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // This is the kind 0 path, which receives the chosen level.
                val level = p1 as VideoNoiseReductionLevel
                val receiver = this.receiver as VideoClipActivity
                receiver.prepareForNoiseReduction()
                val f1 = receiver.noiseReductionViewModel()
                val k = f1.playbackState
                // While the state is NoiseReductionProgress, a new level is ignored. On a
                // NoiseReductionSuccess state, the state is posted again with the new level and no
                // job starts. Only other states launch the job and show the dialog.
                if (k.value !is NoiseReductionProgress) {
                    if (k.value is NoiseReductionSuccess) {
                        k.postValue(NoiseReductionSuccess("", level, true))
                    } else {
                        val s = "start video noise reduction with level : " + level
                        Logger2.log(f1.logTag, s)
                        f1.viewModelScope.launch(
                            IoDispatcher2.io,
                            block = VideoNoiseReductionJob(f1, level, null) as suspend CoroutineScope.() -> Unit,
                        )
                        // The dialog is kept on the activity after it is shown.
                        val vh = NoiseReductionDialog()
                        vh.show(receiver.supportFragmentManager, null)
                        receiver.noiseReductionDialog = vh
                    }
                }
            }

            1 -> handlePickedUri(p1 as Uri?)
            2 -> handlePickedUri(p1 as Uri?)
            3 -> {
                val clip = p1 as StyledTextClip?
                val receiver = this.receiver as VideoClipActivity
                val j = receiver.binding
                j.textEditPanel.hide()
                // A cancelled edit only hides the panel.
                if (clip != null) {
                    val value = receiver.clipsViewModel().styledTextClipsAlias.value as MutableList<StyledTextClip>?
                    val a1 = clip.uuid
                    var clip1 = null as StyledTextClip?
                    if (value != null) {
                        for (o in value) {
                            if (o.uuid == a1) {
                                clip1 = o
                                break
                            }
                        }
                    }
                    // There are three outcomes. An unknown uuid with non-blank text adds a clip. A
                    // known uuid with empty text deletes that clip. Any other known uuid gets its
                    // text updated.
                    if (clip1 == null) {
                        // Text that is only whitespace adds nothing for a new clip. The delete
                        // check below uses the untrimmed length, so whitespace-only text on an
                        // existing clip is kept as an update.
                        if (clip.text.trim().toString().length > 0) {
                            val ukb1 = receiver.shotViewModel()
                            val c = receiver.playback
                            // -1 is passed when there is no playback.
                            val a0 = ukb1.snapToPhraseStart(
                                if (c != null) {
                                    (c as VideoPlayerImpl).currentPosition()
                                } else {
                                    -1L
                                },
                            )
                            val transform = receiver.layersViewModel().addTransform(clip.transform)
                            val ukb2 = receiver.shotViewModel()
                            val l = clip.textStyle
                            val e = ukb2.createStyleTemplate(l)
                            val fi = receiver.clipsViewModel()
                            val g = receiver.shotViewModel().shotVideoMetadata.duration
                            val o = fi.styledTextClips
                            val value1 = o.value as MutableList<StyledTextClip>?
                            if (value1 != null) {
                                val clip3 = StyledTextClip(
                                    e.id,
                                    clip.text,
                                    pts = a0,
                                    duration = 2000L.coerceAtMost(g - a0 - 1L),
                                    transformId = transform.id,
                                )
                                clip3.transform = transform
                                clip3.textStyle = e
                                // The new clip goes into the styled-text list, and also into
                                // artisticTextClips when clips and that list exist.
                                value1.add(clip3)
                                val g2 = fi.clips
                                if (g2 != null) {
                                    val d = g2.artisticTextClips
                                    if (d != null) {
                                        d.add(clip3)
                                    }
                                }
                                // The clip is inserted and saved before the list is posted. Clips
                                // are then refreshed at the current position.
                                fi.insertClipIntoTrack(clip3, true)
                                fi.saveTracks()
                                o.postValue(value1)
                                fi.updateStyledTextClips(fi.currentPosition)
                            }
                        }
                    } else if (clip.text.length == 0) {
                        // Selection, layer and style are reset only when the deletion succeeds.
                        if (receiver.clipsViewModel().deleteClipFromTrack(clip1)) {
                            receiver.clipsViewModel().clearSelection()
                            receiver.layersViewModel().removeTransformAt(clip1.transformId)
                            receiver.getStyleViewModel().removeStyleTemplateById(clip1.styleId)
                        }
                    } else {
                        val fi = receiver.clipsViewModel()
                        val o = fi.styledTextClips
                        val value1 = o.value as MutableList<StyledTextClip>?
                        if (value1 != null) {
                            val gqa11 = null as StyledTextClip?
                            var gqa1 = gqa11
                            for (o in value1) {
                                if (o.uuid == a1) {
                                    gqa1 = o
                                    break
                                }
                            }
                            if (gqa1 != null) {
                                gqa1.text = clip.text
                                fi.updateClip(gqa1)
                                fi.saveTracks()
                                gqa1.styleChanged = true
                                o.postValue(value1)
                                fi.updateStyledTextClips(fi.currentPosition)
                            }
                        }
                        // Styles are released on every update path, even when no clip matched.
                        receiver.shotViewModel().markDirty()
                    }
                }
            }

            else -> {
                val clip = p1 as PagStyledTextClip?
                VideoClipActivity.applyPagStyledTextEdit(this.receiver as VideoClipActivity, clip)
            }
        }
        // Function1 requires a return value, so Unit is returned for every kind.
        return Unit
    }

    fun handlePickedUri(uri: Uri?) {
        // An unresolved type stays empty, so the URI is neither video nor image and nothing
        // happens.
        var s = ""
        when (kind) {
            1 -> {
                val receiver = this.receiver as VideoClipActivity
                if (uri != null) {
                    // Content URIs ask the ContentResolver for the type. Other schemes map the
                    // lowercased extension through MimeTypeMap.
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
                // Videos cannot become image clips here.
                if (s.isVideoMimeType()) {
                    return
                }
                if (s.startsWith("image")) {
                    val ukb1 = receiver.shotViewModel()
                    val c = receiver.playback
                    val a0 = ukb1.snapToPhraseStart(
                        if (c != null) {
                            (c as VideoPlayerImpl).currentPosition()
                        } else {
                            -1L
                        },
                    )
                    val fi = receiver.clipsViewModel()
                    // This cannot be null: s stays empty when uri is null, so the image branch is
                    // not reached.
                    val uriNN = uri!!
                    val s1 = uriNN.toString()
                    val h = fi.shotAssetManager
                    // An image imported before reuses its stored file name instead of being copied
                    // again.
                    val s2 = h.getAssetPath(s1)
                    // Copy the picked image into the shot directory unless it was imported before
                    val s3 = if (s2 == null) {
                        val s3 = getFilePath(receiver, uriNN)
                        if (s3 == null) {
                            null
                        } else {
                            val file = File(s3)
                            val nameWithoutExtension = file.nameWithoutExtension
                            val currentTimeMillis = System.currentTimeMillis()
                            val name = file.getName()
                            // The extension keeps its leading dot. A name with no dot gets an
                            // empty extension.
                            val s4 = name.substring(nameWithoutExtension.length)
                            // The timestamp keeps repeated imports with the same name apart. For
                            // example, "photo.jpg" at 123456 becomes "image-photo-123456.jpg".
                            val s5 = "image-" + nameWithoutExtension + "-" + currentTimeMillis + (s4)
                            val s6 = fi.getShotDirectory() + "/" + s5
                            // An existing file with the same target name is overwritten.
                            file.copyTo(File(s6), true)
                            val h2 = fi.shotAssetManager
                            // The map stores the bare file name, not the full path. resolvePath
                            // below joins it with shotDirectory.
                            h2.addAsset(s1, s5)
                            s5
                        }
                    } else {
                        s2
                    }
                    if (s3 != null) {
                        val transform = receiver.layersViewModel().addTransform(null)

                        val fi2 = receiver.clipsViewModel()
                        val metadata = receiver.shotViewModel().shotVideoMetadata
                        val i = fi2.imageClips
                        val value = i.value as MutableList<ImageClip>?
                        if (value != null) {
                            val clip = ImageClip(
                                s3,
                                pts = a0,
                                duration = 2000L.coerceAtMost(metadata.duration - a0 - 1L),
                                transformId = transform.id,
                            )
                            clip.transform = transform
                            clip.absoluteFilePath = fi2.getShotDirectory() + "/" + s3
                            // Half the video's largest dimension is passed on; 1920 becomes 960.0.
                            val f = maxOf(metadata.width, metadata.height).toFloat()
                            clip.loadImageClipInfo(f / 2.0f)
                            value.add(clip)
                            fi2.insertClipIntoTrack(clip, true)
                            fi2.saveTracks()
                            val h2 = fi2.shotAssetManager
                            // This links the source URI to the new clip's uuid in the asset
                            // manager.
                            h2.linkAsset(uriNN.toString(), clip.uuid)
                            i.postValue(value)
                            fi2.updateImageClips(fi2.currentPosition)
                        }
                    }
                }
            }

            else -> {
                val receiver = this.receiver as VideoClipActivity
                // This is the kind 2 path: picking a virtual background.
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
                    val ywb1 = receiver.virtualBackgroundViewModel()
                    val uriNN = uri!!
                    // A URI with no file path gives a null o, so nothing is shown.
                    val s1 = getFilePath(receiver, uriNN)
                    val h = lazy { ywb1.backgroundDirectory }
                    // Result: an asset to select, a pending transcode to observe, or a message to show
                    val o =
                        if (s1 != null) {
                            // This second MIME lookup chooses between the video and image paths. A
                            // null type takes the image path and is rejected as unsupported.
                            val s2 = uriNN.getMimeType(receiver)
                            if (s2 != null && s2.isVideoMimeType()) {
                                val zd = VideoMediaKt.readMetadataFromUri(MediaMetadataRetriever(), receiver, uriNN)
                                if (zd == null) {
                                    receiver.getString(R.string.toast_file_does_not_exist)
                                } else {
                                    // A missing frame rate is read from the file with a
                                    // MediaExtractor.
                                    if (zd.frameRate == null) {
                                        val extractor = MediaExtractor()
                                        try {
                                            extractor.setDataSource(s1)
                                            zd.frameRate = extractor.getFrameRate()
                                        } finally {
                                            extractor.release()
                                        }
                                    }
                                    val ss = VirtualBackgroundViewModel.VIDEO_MIME_TYPES
                                    val s3 = VideoMediaKt.getVideoLimitError(zd, receiver, ss)
                                    val o =
                                        if (s3 == null) {
                                            // When the message id is null, s is used instead, and
                                            // s is still empty here. So an empty o means every
                                            // check passed.
                                            val localizedMessageId =
                                                if (!VideoCompatibilityUtils.isVideoDecodable(s1)) {
                                                    ValidationResult.VideoDecoderNotSupported
                                                } else {
                                                    ValidationResult.NoError
                                                }.localizedMessageId
                                            val string = localizedMessageId?.let {
                                                receiver.getString(it.toInt())
                                            }
                                            string ?: s
                                        } else {
                                            s3
                                        }
                                    if (o.length == 0) {
                                        val uy = getFileInfo(receiver, uriNN)
                                        // Transcode target: at most 1920 px, 25 fps, 12 Mbit/s
                                        val integer = 1920
                                        // NoError from this check leads to a transcode task.
                                        // InputVideoNoNeedTranscode copies the file as it is.
                                        val bmb1 = VideoCompatibilityUtils.checkVideoTranscodeNeeded(zd, s1, ss, integer, 25)
                                        when (bmb1) {
                                            ValidationResult.NoError -> {
                                                val q2b1 = VideoInfo()
                                                uriNN.toString()
                                                q2b1.loadSource(s1)
                                                q2b1.fileName = uy.name
                                                q2b1.duration = zd.duration ?: 0L
                                                q2b1.width = zd.width ?: 0
                                                q2b1.height = zd.height ?: 0
                                                q2b1.rotation = zd.rotation ?: 0
                                                val ref = Ref.ObjectRef<MutableLiveData<Any?>?>()
                                                val value = h.value as File
                                                val a5 = q2b1.fileName
                                                // Output goes to the background directory under the
                                                // source file name, at 1920 px, 25 fps and 12000000
                                                // bit/s.
                                                val k = VideoTaskManager.createTranscodeTask(q2b1, value.toString() + "/" + a5, integer, 25, 12000000)
                                                if (k != null) {
                                                    // The LiveData exists only when a task was created.
                                                    // Otherwise o is null and no dialog appears.
                                                    ref.element = MutableLiveData<Any?>()
                                                    VideoTaskManager.registerTask(q2b1)
                                                    ywb1.viewModelScope.launch(
                                                        IoDispatcher2.io,
                                                        block = TranscodeStateJob(k, ref, null),
                                                    )
                                                    val element = ref.element
                                                    if (element != null) {
                                                        // Init is posted straight away, so the observer
                                                        // attached below starts from a known state before
                                                        // the job reports.
                                                        element.postValue(StateUpdated(VideoTaskState.Init, q2b1))
                                                    }
                                                }
                                                ref.element
                                            }

                                            ValidationResult.InputVideoNoNeedTranscode -> {
                                                val file = File(s1)
                                                val file1 = File(h.value as File, file.name)
                                                // A file with the same name already in the
                                                // background directory is overwritten, as on the
                                                // image path below.
                                                file.copyTo(file1, true)
                                                val f1 = zd.rotation
                                                // The last argument is true when rotation is 90, 270
                                                // or -90.
                                                val asset = ywb1.createAssetFromFile(file1.absolutePath, VirtualBackgroundAsset.Type.VIDEO, zd.width, zd.height, zd.duration, f1 == 90 || f1 == 270 || f1 == -90)
                                                if (asset != null) {
                                                    ywb1.addCustomBackground(asset)
                                                    // The asset is returned so that it is selected at
                                                    // the end.
                                                    asset
                                                } else {
                                                    null
                                                }
                                            }

                                            // These results yield null, so nothing is added and no
                                            // message is shown.
                                            ValidationResult.InputVideoBitrateTooSmallError,
                                            ValidationResult.InputVideoSizeTooSmallError,
                                            ValidationResult.InputVideoFpsTooSmallError,
                                            -> null

                                            ValidationResult.InputVideoSizeTooBigError,
                                            ValidationResult.FileNotSupported,
                                            ValidationResult.InputVideoTrackError,
                                            ValidationResult.VideoDecoderNotSupported,
                                            ValidationResult.VideoFileSizeError,
                                            -> bmb1.localizedMessageId?.let { receiver.getString(it.toInt()) }
                                        }
                                    } else {
                                        o
                                    }
                                }
                            } else {
                                if (!VirtualBackgroundViewModel.IMAGE_MIME_TYPES.contains(s2)) {
                                    s = receiver.getString(R.string.toast_virtual_background_unsupported)
                                } else if (getFileInfo(receiver, uriNN).fileSize > 20971520) {
                                    // Images above 20 MiB are rejected
                                    s = receiver.getString(R.string.toast_image_to_text_image_over_maximum_file_size)
                                }
                                // An image is copied only when neither check above set a message.
                                if (s.length == 0) {
                                    val file = File(s1)
                                    val file1 = File(h.value as File, file.name)
                                    // An existing background image with the same name is
                                    // overwritten.
                                    file.copyTo(file1, true)
                                    val asset = VirtualBackgroundViewModel.createAssetWithDefaults(ywb1, file1.absolutePath)
                                    if (asset != null) {
                                        ywb1.addCustomBackground(asset)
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
                    // An asset is selected, a LiveData gets a blocking loading dialog and an
                    // observer, and a String is shown as a message.
                    if (o != null) {
                        if (o is VirtualBackgroundAsset) {
                            receiver.virtualBackgroundViewModel().selectBackground(o)
                        } else if (o is LiveData<*>) {
                            Logger2.log(VideoClipActivity.TAG, "waiting local video background")
                            val e = receiver.resources.getDimensionPixelSize(R.dimen.loading_dialog_default_size)
                            val s2 = LoadingDialog(receiver, R.style.Theme_VLogger_LoadingDialog)
                            val loadingDialog = s2
                            loadingDialog.backgroundColor = R.color.loading_dialog_content_background_color
                            loadingDialog.indicator = "LineSpinFadeLoaderIndicator"
                            loadingDialog.indicatorColor = R.color.loading_dialog_content_icon_color
                            loadingDialog.message = null
                            loadingDialog.messageResId = null
                            loadingDialog.messageColor = R.color.loading_dialog_content_icon_color
                            // The dialog cannot be dismissed by the user.
                            loadingDialog.cancelable = false

                            loadingDialog.margin = e
                            loadingDialog.show()
                            o.observe(
                                receiver,
                                TranscodeResultCallback(
                                    2,
                                    s2,
                                    receiver,
                                ),
                            )
                        } else if (o is String) {
                            CommonUtils.showDefaultMessage(receiver, o)
                        }
                    }
                }
            }
        }
    }
}
