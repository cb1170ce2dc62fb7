package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import java.io.File
import java.io.IOException

/**
 * Shares files or text through the system chooser for the Flutter side's share plugin. With an
 * activity attached, the chooser's result comes back to it under request code 22643 and
 * [manager] hands it on; without one, a pending result is answered as unavailable.
 */
class Share(
    private val context: Context,
    var activity: Activity?,
    private val manager: ShareResultListener,
) {
    /** The authority of the app's FileProvider for shared files (the manifest declares it). */
    private val providerAuthority: String by lazy { getContext().packageName + ".flutter.share_provider" }

    /** The chooser's callback intent must stay mutable from Android 12 on, so the chooser can fill it in. */
    private val immutabilityIntentFlags: Int by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
    }

    /**
     * Returns the attached activity if there is one, otherwise the stored context.
     */
    fun getContext(): Context {
        // The activity is preferred.
        val activity = activity
        return if (activity != null) {
            activity
        } else {
            context
        }
    }

    fun getShareCacheDir(): File {
        return File(getContext().cacheDir, "share_plus")
    }

    /**
     * Shares one or multiple files from the given paths.
     *
     * Each file is copied into the share cache directory and exposed through the FileProvider.
     * Without files but with non-blank text, only the text is shared.
     *
     * @param paths The list of paths of files to be shared.
     * @param mimeTypes The list of MIME types of the files to be shared (optional).
     * @param text The text to be shared (optional).
     * @param subject The subject of the shared content (optional).
     * @param generateShareDialog The boolean value that determines whether to generate a
     * share dialog or not.
     * @throws IOException If a file already lies in the share cache directory.
     */
    @Throws(IOException::class)
    fun shareFiles(
        paths: List<String>,
        mimeTypes: List<String>?,
        text: String?,
        subject: String?,
        generateShareDialog: Boolean
    ) {
        val cacheDir = getShareCacheDir()
        // Earlier shared copies are deleted at the start of every share, so URIs handed out before
        // stop resolving.
        val oldFiles = cacheDir.listFiles()
        if (cacheDir.exists() && oldFiles != null && oldFiles.isNotEmpty()) {
            for (file in oldFiles) {
                file.delete()
            }
            cacheDir.delete()
        }

        val contentUris = ArrayList<Uri>(paths.size)
        for (path in paths) {
            val originalFile = File(path)
            val isInShareDir = try {
                // Canonical paths resolve symlinks and ".." before the prefix test. If resolving
                // fails, the file counts as outside the directory.
                val originalPath = originalFile.canonicalPath
                val shareDirPath = getShareCacheDir().canonicalPath
                originalPath.startsWith(shareDirPath)
            } catch (e: IOException) {
                false
            }

            // Files that already lie in the share cache directory are rejected
            if (isInShareDir) {
                // Throws before later paths are copied. Copies made for earlier paths remain.
                throw IOException(
                    "Shared file can not be located in '${getShareCacheDir().canonicalPath}'"
                )
            }

            val shareDir = getShareCacheDir()
            if (!shareDir.exists()) {
                shareDir.mkdirs()
            }
            // Only the file name is kept, so two paths with the same name end up as one copy. The
            // second overwrites the first, and both URIs point at it.
            val shareFile = File(shareDir, originalFile.name)
            originalFile.copyTo(shareFile, true)
            contentUris.add(FileProvider.getUriForFile(getContext(), providerAuthority, shareFile))
        }

        val intent = Intent()

        // With no files and null or blank text, this falls to the multiple branch and sends an
        // empty stream list.
        if (contentUris.isEmpty() && text != null && !text.isBlank()) {
            shareText(text, subject, generateShareDialog)
            return
        } else if (contentUris.size == 1) {
            val mimeType = when {
                // A single file uses only the first MIME type, even when more are given.
                mimeTypes != null && mimeTypes.isNotEmpty() -> mimeTypes[0]
                else -> "*/*"
            }
            intent.action = Intent.ACTION_SEND
            intent.type = mimeType
            intent.putExtra(Intent.EXTRA_STREAM, contentUris[0])
        } else {
            intent.action = Intent.ACTION_SEND_MULTIPLE
            val mimeType = when {
                mimeTypes == null || mimeTypes.isEmpty() -> {
                    "*/*"
                }

                mimeTypes.size == 1 -> {
                    mimeTypes[0]
                }

                else -> {
                    // Narrow to a common "category/*" type, or "*/*" when the categories differ
                    var category = mimeTypes[0]
                    for (index in 1..mimeTypes.lastIndex) {
                        val mime = mimeTypes[index]
                        if (category != mime) {
                            if (getMimeCategory(category) != getMimeCategory(mime)) {
                                category = "*/*"
                                break
                            }
                            category = getMimeCategory(mime) + "/*"
                        }
                    }
                    category
                }
            }
            intent.type = mimeType
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, contentUris)
        }

        // Attach the text if given
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text)
        }

        // Attach the subject if given
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooserIntent: Intent = if (generateShareDialog) {
            Intent.createChooser(
                intent,
                null,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent(context, SharePlusPendingIntent::class.java),
                    immutabilityIntentFlags or PendingIntent.FLAG_UPDATE_CURRENT
                ).intentSender
            )
        } else {
            Intent.createChooser(intent, null)
        }
        // Every app that resolves the chooser is granted read and write access to every URI, in
        // addition to the read flag on the intent.
        getContext().packageManager.queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)
            .forEach { resolveInfo ->
                val packageName = resolveInfo.activityInfo.packageName
                contentUris.forEach { uri ->
                    getContext().grantUriPermission(
                        packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }
        startShareActivity(chooserIntent, generateShareDialog)
    }

    /**
     * Shares the given text and optional subject through the system chooser.
     */
    fun shareText(
        text: String,
        subject: String?,
        generateShareDialog: Boolean
    ) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        val chooserIntent: Intent = if (generateShareDialog) {
            Intent.createChooser(
                intent,
                null,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent(context, SharePlusPendingIntent::class.java),
                    immutabilityIntentFlags or PendingIntent.FLAG_UPDATE_CURRENT
                ).intentSender
            )
        } else {
            Intent.createChooser(intent, null)
        }
        // If the user provides only a text, share that text alone
        startShareActivity(chooserIntent, generateShareDialog)
    }

    fun startShareActivity(chooserIntent: Intent, generateShareDialog: Boolean) {
        val activity = activity
        if (activity != null) {
            if (generateShareDialog) {
                // The chooser result comes back to the activity under request code 22643.
                activity.startActivityForResult(chooserIntent, 22643)
            } else {
                activity.startActivity(chooserIntent)
            }
        } else {
            // Start without startActivityForResult if activity is not available
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (generateShareDialog) {
                val resultHolder = manager
                // Without an activity no chooser result can arrive, so the pending result is
                // answered at once with the unavailable marker. compareAndSet makes sure it is
                // answered only once.
                if (resultHolder.callbackPending!!.compareAndSet(false, true)) {
                    val result = resultHolder.pendingResult
                    if (result != null) {
                        result.success("dev.fluttercommunity.plus/share/unavailable")
                        resultHolder.pendingResult = null
                    }
                }
            }
            (context).startActivity(chooserIntent)
        }
    }

    companion object {
        /**
         * Returns the part of the MIME type before the slash, or "*" when there is none.
         */
        @JvmStatic
        fun getMimeCategory(mimeType: String?): String {
            // For example, "image/png" gives "image", "/x" gives "", and "text" gives "*".
            return if (mimeType != null && mimeType.contains("/")) {
                mimeType.substring(0, mimeType.indexOf("/"))
            } else {
                "*"
            }
        }
    }
}
