/*
 * Copies an edited video into the shared Movies/blink album through MediaStore, then reports the
 * result through vm.exportResult, analytics and the event bus. The flow posts progress, checks
 * quota, picks a free file name and inserts a MediaStore row. That row is pending on Android Q and
 * later, and below Q it points at a direct file path. The bytes are then streamed into the row and
 * the pending flag is cleared. The resulting SaveState drives failure reporting and retry counting
 * in vm.exportFailState, or the success event and optional deletion of the source file.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.rennovel.base.util.Constant
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.bi.VideoExportSuccess
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Save the edited video into local album
 * The **deleteEditedWhenSaved** is used to determine whether to delete the edited video once it is saved
 * */
suspend inline fun saveEditedVideoToAlbum(vm: ShotExporter, crossinline saveCheckQuotaCall: suspend () -> Boolean, editedVideoFile: File, context: Context, deleteEditedWhenSaved: Boolean) {
    Logger.info(ShotExporter.TAG, "saveEditedVideoToLocalAlbum")
    // Progress is posted before any quota or file work, so observers see it even when a failure is
    // posted soon after.
    vm.exportResult.postValue(ProgressState.INSTANCE)

    vm.exportCancelled = vm.exportCancelled || saveCheckQuotaCall()
    if (!vm.exportCancelled) {
        vm.reportExportFailure(
            video = editedVideoFile,
            stage = ExportStage.QueryQuota,
            freeSpace = null,
            error = null
        )
        val failMessage = "notify export quota fail"
        Logger.debug(Log.Tag.Membership, failMessage)
        vm.exportResult.postValue(ExportFailed(SaveFailReason.NotifyQuotaFail, failMessage))
        return
    }

    // Absolute folder used for the name-collision check and for the file path below Android Q.
    // relativePath names the same place for MediaStore on Q and later.
    val appAlbumFolder = String.format("%s/%s/%s", Environment.getExternalStorageDirectory().path, Environment.DIRECTORY_MOVIES, "blink")
    val appAlbumDir = File(appAlbumFolder)
    if (!appAlbumDir.exists()) {
        appAlbumDir.mkdirs()
    }
    val relativePath = Environment.DIRECTORY_MOVIES + "/blink"
    // Example: editedVideoFile "clip.mp4" gives "Blink-clip-Edited.mp4".
    val saveFileName = "Blink-${editedVideoFile.nameWithoutExtension}-Edited.mp4"
    val state: SaveState = when {
        !editedVideoFile.exists() -> {
            Logger.warn(Log.Tag.Player, "The save video %s doesn't exist", editedVideoFile.absolutePath)
            ExportFailed(SaveFailReason.SourceFileUnExist, "Source video doesn't exist")
        }
        else -> {
            Logger.info(Log.Tag.Player, "Edited file name : $saveFileName")
            var destFile = File(appAlbumFolder, saveFileName)

            val dir = destFile.parent
            val name = destFile.nameWithoutExtension
            var fileName = destFile.name
            val format = destFile.extension
            var sequence = 0
            // Only the folder on disk is checked. If "Blink-clip-Edited.mp4" exists,
            // "Blink-clip-Edited-1.mp4" is tried, then "-2", and so on. Each try builds on the
            // base name, so the suffixes never stack.
            while (File(dir, fileName).exists()) {
                sequence++
                fileName = "$name-$sequence.$format"
            }
            destFile = File(dir, fileName)
            Logger.info(Log.Tag.Player, "Dest file name : ${destFile.name}")

            // May be null, and in that case the duration column is left out below.
            val sourceVideoDuration = VideoMediaKt.getDurationFromPath(MediaMetadataRetriever(), editedVideoFile.absolutePath)
            // save to local album
            val destVideoFileName = destFile.name
            val contentResolver = context.contentResolver
            val values = ContentValues()
            values.put("title", destVideoFileName)
            values.put("_display_name", destVideoFileName)
            values.put("mime_type", "video/mp4")
            // date_added is in seconds, while datetaken below is in milliseconds.
            values.put("date_added", System.currentTimeMillis() / 1000)
            values.put("_size", editedVideoFile.length())
            if (sourceVideoDuration != null) {
                values.put("duration", sourceVideoDuration)
            }
            Logger.info(Log.Tag.Util, "insert video values : $values")
            // The labelled run lets insert failures return a SaveVideoResult from this block only,
            // so the function continues to the state handling.
            val saveResult: SaveVideoResult = run saveToAlbum@{
                val sdkInt = Build.VERSION.SDK_INT
                // Only set below Android Q, where the file is handed to the media scanner afterwards
                var scanFile: File? = null
                val uri: Uri? = try {
                    // API 29 is Android Q. is_pending = 1 keeps the row hidden from other apps
                    // until it is reset to 0 after the copy.
                    if (sdkInt >= 29) {
                        values.put("relative_path", relativePath)
                        values.put("datetaken", System.currentTimeMillis())
                        values.put("is_pending", 1)
                        MediaStore.getExternalVolumeNames(context).iterator()
                        contentResolver.insert(MediaStore.Video.Media.getContentUri("external"), values)
                    } else {
                        // Same path as destFile. It is remembered so the media scanner can index
                        // it once written.
                        val legacyFile = File(appAlbumFolder, destVideoFileName)
                        scanFile = legacyFile
                        values.put("_data", legacyFile.absolutePath)
                        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                    }
                } catch (e: Exception) {
                    Logger.debug(Log.Tag.Util, "insert video fail exception : %s", e.toString())
                    return@saveToAlbum SaveVideoResult(null, e.toString())
                }
                if (uri == null) {
                    // This exact text is matched by substring further down to start the background
                    // retry, so changing it changes that behaviour.
                    return@saveToAlbum SaveVideoResult(null, "Saved video uri is null")
                }
                Logger.debug(Log.Tag.Util, "insert video success uri : %s", uri)
                var errorMessage: String
                var saved: Boolean
                try {
                    contentResolver.openFileDescriptor(uri, "w")?.use { descriptor ->
                        FileOutputStream(descriptor.fileDescriptor).use { output ->
                            FileInputStream(editedVideoFile).use { input ->
                                input.copyTo(output)
                            }
                        }
                    }
                    errorMessage = "unknown"
                    saved = true
                } catch (e: Exception) {
                    Logger.error(Log.Tag.Util, "saveVideoToAppAlbum failed: $e")
                    // Removes the half-written row. runCatching discards any error from the delete
                    // so the original copy error is the one reported.
                    runCatching { contentResolver.delete(uri, null, null) }
                    errorMessage = e.toString()
                    saved = false
                }
                // Runs after both a successful and a failed copy, and only on Q and later, where
                // the row was inserted as pending.
                if (Build.VERSION.SDK_INT >= 29) {
                    values.clear()
                    values.put("is_pending", 0)
                    contentResolver.update(uri, values, null, null)
                }
                scanFile?.let {
                    // Both the file and its parent folder are passed to the scanner. This happens
                    // only below Q, where scanFile is set.
                    MediaScannerConnection.scanFile(context, arrayOf(it.path, it.parent), null, MediaScanCompletedListener())
                }
                // The uri is kept only when the copy completed without an exception, so a null uri
                // alone signals failure to the caller.
                SaveVideoResult(if (saved) uri else null, errorMessage)
            }
            if (saveResult.uri == null) {
                Logger.warn(Log.Tag.Player, "save origin video %s fail", editedVideoFile.absolutePath)
                ExportFailed(SaveFailReason.SaveToAlbumFail, saveResult.errorMessage)
            } else {
                Logger.info(Log.Tag.Player, "saveVideoToLocalAlbum: %s", destFile.absolutePath)
                ExportedVideoFinished(saveResult.uri)
            }
        }
    }

    val exportResult = vm.exportResult
    val failState = vm.exportFailState
    when (state) {
        is ExportFailed -> {
            val failedStage = ExportStage.SaveToAlbum
            vm.reportExportFailure(
                video = editedVideoFile,
                stage = failedStage,
                freeSpace = editedVideoFile.freeSpace,
                error = state.message
            )
            // Counts album-save failures. It is reset to 0 only after a success has been reported.
            failState.retryCount++
            exportResult.postValue(state)
            // Only the null-uri insert case starts SaveToAlbumCoroutine on the IO dispatcher and
            // flushes analytics. Other failures only post the failed state.
            if (state.message.contains("Saved video uri is null")) {
                AppScope.scope.launch(Dispatchers.IO) { SaveToAlbumCoroutine(editedVideoFile).run() }
                IntelligenceAnalytics.flushAnalytics()
            }
        }
        is ExportedVideoFinished -> {
            val extractor = MediaExtractor()
            val metadata = extractVideoMetadata(extractor, editedVideoFile.path)
            val shotId = vm.getShotFileName()
            val retryCount = vm.retryCount
            // Falls back to the Custom source value when vm.shotId is null.
            val projectCreateSource = vm.shotId ?: ProjectCreateSource.Custom.value
            // Computed only for ImportTranslateVoice and null otherwise. The resolved language
            // codes are compared, so two unresolved tags (both null) count as a match.
            val asrLanguageMatchesTarget = when (vm.shotId) {
                ProjectCreateSource.ImportTranslateVoice.value -> {
                    val targetConfigs = vm.config
                    val speedLang = LanguageLoader.findByLangTag(targetConfigs?.targetLanguageCode)?.languageCode
                    val asrLang = LanguageLoader.findByLangTag(targetConfigs?.asrLanguageCode)?.languageCode
                    speedLang == asrLang
                }
                else -> null
            }
            // The stored failure is cleared before the success event is posted.
            failState.failure = null
            AppEventBus.post(
                VideoExportSuccess(
                    metadata?.width,
                    metadata?.height,
                    metadata?.fps,
                    metadata?.duration,
                    metadata?.videoBitrate,
                    metadata?.fileSize,
                    retryCount,
                    projectCreateSource,
                    asrLanguageMatchesTarget,
                    MmkvStorage.getStored(Constant.Key.UserGreyscaleX, 0) as Int,
                    failState.retryCount,
                    shotId
                ),
                VideoExportSuccess::class.java
            )
            // Reset only after the event above has read failState.retryCount, so the event carries
            // the number of failures before this success.
            failState.retryCount = 0
            // The source is deleted only after a confirmed save, and only when the caller asked
            // for it.
            if (deleteEditedWhenSaved && editedVideoFile.exists()) {
                editedVideoFile.delete()
            }
            // Success is posted last, after analytics and any deletion have finished.
            exportResult.postValue(state)
        }
        else -> {}
    }
}
