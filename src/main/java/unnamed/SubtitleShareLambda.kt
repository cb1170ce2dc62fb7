/*
 * Exports the view model's captions as an .srt file in the external cache and hands it to the
 * system share chooser. shareSubtitles first suspends on a channel call to the Flutter module for
 * a project title tied to the current shot name, and that title names the file. It then builds
 * subtitle segments from the timeline cuts, writes them, and passes the file to prepareShare only
 * if writing succeeds. prepareShare empties a private share folder, copies each file there, wraps
 * it in a FileProvider URI and builds a single or multiple send intent. It grants each chooser
 * target access to those URIs before starting the chooser.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.core.content.FileProvider
import io.flutter.plugin.common.BasicMessageChannel
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SubtitleShareLambda(
    val viewModel: CaptionEditViewModel, 
    val context: Context, 
    val offset: Float
) {
    
    suspend fun shareSubtitles() {
        // the project title is provided by the Flutter module
        val projectTitle: String = suspendCoroutine { continuation ->
            val projectApi = ProjectCreateSourceApi.hostApi
            // With no host API registered, the coroutine resumes at once with an empty title, so
            // the export still goes ahead.
            if (projectApi != null) {
                val callback = ContinuationCallback(2, continuation)
                val codec = FlutterMessageApi.codec
                val messenger = (projectApi as FlutterMessageApi).binaryMessenger
                // The request is a one-element list holding the shot name, and the reply goes
                // through ChannelReplyHandler to the callback that wraps this continuation.
                BasicMessageChannel<Any?>(
                    messenger,
                    "dev.flutter.pigeon.flutter_module.ProjectFlutter.getProjectTitle",
                    codec
                ).send(
                    listOf(viewModel.shotName),
                    ChannelReplyHandler("dev.flutter.pigeon.flutter_module.ProjectFlutter.getProjectTitle", 20, callback)
                )
            } else {
                continuation.resume("")
            }
        }

        // A slash would be read as a directory separator in the file name, so "a/b" becomes "a-b";
        // other characters are kept.
        val safeFileName = projectTitle
            .replace("/", "-")
        
        val file: File = File(
            context.externalCacheDir,
            "blink_${safeFileName}_subtitle.srt"
        )
        
        // A file left by an earlier export with the same title is deleted before writing.
        if (file.exists()) {
            file.delete()
        }
        
        // An exception from reading cuts, building segments or writing is caught and logged, and
        // no share starts; an exception thrown inside prepareShare is not caught here and leaves
        // shareSubtitles.
        runCatching {
            val cuts = viewModel.timelineCutManager.getCuts()
            // A null captions value counts as an empty list.
            val captionsData = viewModel.captionsData.value ?: emptyList()
            val subtitleCuts = buildSubtitleSegments(cuts, captionsData)
            
            val captions = viewModel.captionsData.value ?: emptyList()
            val languageId = viewModel.captionLanguage
            val outputPath = file.absolutePath
            
            SubtitleWriter.writeSubtitles(captions, subtitleCuts, languageId, outputPath, offset)
        }.onSuccess {
            // One plain-text file is passed, so prepareShare takes its single-file SEND path.
            prepareShare(listOf(file.absolutePath), listOf("text/plain"))
        }.onFailure { e ->
            Logger.error(
                CaptionEditViewModel.LOG_TAG,
                "export srt file failed.",
                e
            )
        }
    }
    
    private fun prepareShare(filePaths: List<String>, mimeTypes: List<String>) {
        val grantedList = ArrayList<Uri>(filePaths.size)

        // clear files left over from a previous share
        val cacheDir = File(context.cacheDir, "share")
        // listFiles returns null when the folder is missing, which skips the cleanup; otherwise
        // its direct files and then the folder itself are deleted.
        val list = cacheDir.listFiles()
        if (cacheDir.exists() && !list.isNullOrEmpty()) {
            var fileInfo: File
            val count = list.size
            var index = 0

            while (index < count) {
                fileInfo = list[index]
                fileInfo.delete()
                ++index
            }

            cacheDir.delete()
        }

        val pathIterator = filePaths.iterator()

        while (pathIterator.hasNext()) {
            val filePath = pathIterator.next()
            val sourceFile = File(filePath)
            var inShareDir = false

            // If a source's canonical path contains the share folder's canonical path,
            // prepareShare throws IOException, so no intent is built.
            try {
                val canonicalPath = sourceFile.canonicalPath
                val cachePath = File(context.cacheDir, "share").canonicalPath
                if (canonicalPath.contains(cachePath)) {
                    inShareDir = true
                }
            } catch (e: IOException) {
                // a path that cannot be resolved is copied like any other file
            }

            if (inShareDir) {
                val cachePath = File(context.cacheDir, "share").canonicalPath
                throw IOException(
                    "Shared file can not be located in '$cachePath'"
                )
            }

            val destDir = File(context.cacheDir, "share")
            if (!destDir.exists()) {
                destDir.mkdirs()
            }

            // Copies keep the source file name and overwrite, so two sources with the same name
            // leave only the last copy, though both URIs are added.
            val destFile = File(destDir, sourceFile.name)
            sourceFile.copyTo(destFile, true)
            // The authority is the application id plus ".provider", and it must match the
            // FileProvider the app declares.
            grantedList.add(FileProvider.getUriForFile(context, AppConfig.applicationId + ".provider", destFile))
        }

        val intent = Intent()
        val resolvedIntent: Intent
        if (grantedList.size == 1) {
            val mimeType = if (mimeTypes.isNotEmpty()) mimeTypes.first() else "*/*"
            intent.action = "android.intent.action.SEND"
            intent.type = mimeType
            intent.putExtra("android.intent.extra.STREAM", grantedList.first())
        } else {
            intent.action = "android.intent.action.SEND_MULTIPLE"
            var mimeType = "*/*"

            // a common MIME type, its category with a wildcard, or any type
            run {
                if (mimeTypes.isNotEmpty()) {
                    if (mimeTypes.size == 1) {
                        mimeType = mimeTypes.first()
                    } else {
                        var currentMime = mimeTypes.first()
                        val lastIndex = mimeTypes.lastIndex
                        var index = 1

                        while (true) {
                            val nextMime = mimeTypes[index]
                            if (currentMime != nextMime) {
                                if (currentMime.substringBefore('/') != nextMime.substringBefore('/')) {
                                    return@run
                                }

                                currentMime = nextMime.substringBefore('/') + "/*"
                            }

                            if (index == lastIndex) {
                                break
                            }

                            ++index
                        }

                        mimeType = currentMime
                    }
                }
            }

            intent.type = mimeType
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", grantedList)
        }

        intent.addFlags(1)
        resolvedIntent = Intent.createChooser(intent, null)
        // Every activity that resolves for the chooser intent gets read and write permission on
        // every shared URI, so the number of grants is targets times files.
        val resolved = context.packageManager.queryIntentActivities(resolvedIntent, PackageManager.MATCH_DEFAULT_ONLY)
        val resolvedItr: Iterator<*> = resolved.iterator()

        while (resolvedItr.hasNext()) {
            val info = resolvedItr.next() as ResolveInfo
            val packageName = info.activityInfo.packageName
            val grantedItr: Iterator<*> = grantedList.iterator()

            while (grantedItr.hasNext()) {
                val uri = grantedItr.next() as Uri
                val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                context.grantUriPermission(packageName, uri, flags)
            }
        }

        // The chooser starts only after all the grants, so whichever target is picked can already
        // open the copies.
        context.startActivity(resolvedIntent)
    }
}
