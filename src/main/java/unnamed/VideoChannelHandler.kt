/*
 * Handles Flutter BasicMessageChannel messages, with the index given at construction choosing the
 * operation. Each message is a list whose first element is the argument. Indexes 0 and 1 launch
 * metadata or frame-info tasks in AppScope on the IO dispatcher, and the reply is sent later
 * through the callback. Index 2 writes a thumbnail file on the calling thread and replies true or
 * false. Any other index looks up a media path by id and replies with it, or with an empty string.
 */
package unnamed

import android.graphics.Bitmap
import io.flutter.plugin.common.BasicMessageChannel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoChannelHandler(val plugin: VideoPlugin, val index: Int) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (index) {
            0 -> {
                val filePath = (message as List<*>)[0] as String
                val sendCallback = FrameInfoReplyCallback<FullMediaMetadata?>(reply)
                AppScope.instance.launch(Dispatchers.IO, block = VideoMetadataTask(filePath, null, sendCallback))
            }
            1 -> {
                val filePath = (message as List<*>)[0] as String
                val sendCallback = FrameInfoReplyCallback<FullMediaMetadata?>(reply)
                AppScope.instance.launch(Dispatchers.IO, block = FrameInfoTask(filePath, null, sendCallback))
            }
            2 -> {
                val params = (message as List<*>)[0] as ThumbnailParams
                val sendCallback = ThumbnailReplyCallback(reply)
                // success stays false unless the file write completes, so a caught exception
                // replies false instead of propagating.
                var success = false
                try {
                    val bitmap = VideoPluginImpl.loadThumbnail(params)
                    if (bitmap == null) {
                        sendCallback.invoke(Result.success(false))
                        // The early return stops a second reply from being sent below.
                        return
                    }
                    val file = File(params.thumbnailPath)
                    // Any other format, including null, falls back to JPEG.
                    val format = when (params.format) {
                        ThumbnailFormat.JPEG -> Bitmap.CompressFormat.JPEG
                        ThumbnailFormat.PNG -> Bitmap.CompressFormat.PNG
                        ThumbnailFormat.WEBP -> Bitmap.CompressFormat.WEBP
                        else -> Bitmap.CompressFormat.JPEG
                    }
                    // Quality defaults to 80 when not given.
                    FileOutputStream(file).use { bitmap.compress(format, (params.quality ?: 80L).toInt(), it) }
                    success = true
                } catch (e: Exception) {
                    Logger.error(VideoPluginImpl.LOG_TAG, e.toString())
                }
                // Reached after a successful write or a caught exception.
                sendCallback.invoke(Result.success(success))
            }
            else -> {
                val videoId = (message as List<*>)[0] as String
                val sendCallback = MediaPathReplyCallback(reply)
                try {
                    val context = AppGlobals.getAppContext()
                    val path = MediaStoreHelper.getMediaPath(context, videoId)
                    // A null path replies with an empty string, the same value sent on error.
                    sendCallback.invoke(Result.success(path ?: ""))
                } catch (e: Exception) {
                    Logger.error(VideoPluginImpl.LOG_TAG, e.toString())
                    sendCallback.invoke(Result.success(""))
                }
            }
        }
    }

}
