/*
 * Answers requests on a Flutter BasicMessageChannel for a transcode service, choosing the request
 * by kind. Kind 0 reads the input video's rotated size and duration, builds a TranscodeRequest
 * from the parameters, starts a Transcoder and stores it on the service, then launches a coroutine
 * that follows the transcoder and answers through a callback wrapping the reply. Any other kind
 * only launches a coroutine that answers through an ActionCallback. Both launches run on
 * Dispatchers.Default in AppScope.scope, so onMessage returns before the reply is sent.
 */
package unnamed

import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.util.Size
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Flutter message handler for the transcode channel; [kind] selects which request is handled.
 */
class TranscodeMessageHandler(@JvmField val owner: TranscodeService?, @JvmField val kind: Int) :
    BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            0 -> {
                val args = message as List<Any?>
                val params = args[0] as TranscodeParams
                val cb = FrameInfoReplyCallback<Boolean>(reply)
                val service = owner as TranscodeServiceImpl
                val tag = VideoMediaKt.TAG
                val size = VideoMediaKt.getRotatedVideoSize(MediaMetadataRetriever(), params.inputMediaFilePath)
                val retriever = MediaMetadataRetriever()
                val inputPath = params.inputMediaFilePath
                val duration = VideoMediaKt.getDurationFromPath(retriever, inputPath)
                val request = TranscodeRequest()
                request.callback = null
                request.input = FileKey(inputPath)
                request.outputPath = params.outputMediaFilePath
                request.keepAudio = true
                // size!! throws NullPointerException when the rotated size could not be read,
                // before any transcoder is created.
                request.inputVideoSize = size!!
                // Output size, each side rounded to a multiple of 16
                val outputWidth = params.outputWidth
                // exportVideoSize is set only when both sides are given. For example, a side of
                // 1000 gives 62.5 + 0.5 = 63, times 16 = 1008, while 721 gives 45.56, truncated to
                // 45, times 16 = 720.
                if (outputWidth != null) {
                    val outputHeight = params.outputHeight
                    if (outputHeight != null) {
                        val alignedHeight = (outputHeight.toFloat() * 1.0f / 16.0f + 0.5f).toInt() * 16
                        val alignedWidth = (outputWidth.toFloat() * 1.0f / 16.0f + 0.5f).toInt() * 16
                        request.exportVideoSize = Size(alignedWidth, alignedHeight)
                    }
                }
                // A missing codec defaults to H264, which maps to the AVC MIME type; H265 maps to
                // HEVC.
                val mime = when (params.videoEncode ?: TranscodeCodec.H264) {
                    TranscodeCodec.H264 -> MediaFormat.MIMETYPE_VIDEO_AVC
                    TranscodeCodec.H265 -> MediaFormat.MIMETYPE_VIDEO_HEVC
                }
                request.mimeType = mime
                // A missing fps becomes -1, and a missing gop becomes an interval of 1.
                request.frameRate = (params.fps ?: -1L).toInt()
                // Bit rate, defaulting to width * height * 6
                val bitrate: Number = params.videoBitrate ?: (size.height * size.width * 6)
                request.bitrate = bitrate.toInt()
                request.iFrameInterval = (params.gop ?: 1L).toInt()
                request.callback = TranscodeProgressCallback(service, duration)
                val transcoder = Transcoder()
                // The transcoder is stored on the service before it starts, so the service holds
                // the running instance.
                service.transcoder = transcoder
                transcoder.start(request)
                AppScope.scope.launch(
                    Dispatchers.Default,
                    block = TranscodeProgressTask(transcoder, cb, null)
                )
            }
            else -> {
                val cb = ActionCallback(reply)
                val service = owner as TranscodeServiceImpl
                AppScope.scope.launch(
                    Dispatchers.Default,
                    block = ServiceReplyTask(service, cb, null)
                )
            }
        }
    }
}
