/*
 * Handles Flutter message-channel calls for audio extraction, and switchId, fixed at construction,
 * chooses the action. Case 0 takes an AudioExtractParams and draws a task id from the
 * ProgressPresenter counter under its lock. It then starts the matching load and replies with the
 * id at once, before the work finishes. Any other switchId reads a task id, launches SkipCoroutine
 * for it on the IO dispatcher and replies in a list-wrapped form.
 */
package unnamed

import android.media.AudioFormat
import android.media.MediaExtractor
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioExtractMessageHandler(handler: AudioExtractorApi, switchId: Int) :
    BasicMessageChannel.MessageHandler<Any?> {
    val handler: AudioExtractorApi
    val switchId: Int

    init {
        this.handler = handler
        this.switchId = switchId
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (switchId) {
            0 -> {
                val args = message as List<Any>

                val taskReq = args[0] as AudioExtractParams
                val sendReply = FrameInfoReplyCallback<Long>(reply)

                val handler = handler as ProgressPresenter

                val id: Int
                // Reading and incrementing under the presenter's lock means two requests that both
                // go through this lock get distinct ids.
                synchronized(handler) {
                    id =
                        handler.counter
                    handler.counter += 1
                }
                when(taskReq.fileFormat){
                    SegmentType.WAV -> handler.startLoad(taskReq, id)
                    SegmentType.M4A ->{
                        // The source track info decides the route. A direct AudioExportTask is
                        // used only when the mime type starts with audio/mp4a and either only
                        // audio is wanted or the PCM-16 encoding, channel count and sample rate
                        // all match the request. Anything else goes through the presenter's
                        // startLoad.
                        val audioInfo = VideoMedia.getAudioInfo(MediaExtractor(), taskReq.inputPath)

                        // AAC(audio/mp4a) 음원인지 체크
                        if(
                            audioInfo.mimeType.startsWith("audio/mp4a")
                            &&
                            // 오디오만 추출하는 경우이거나, 채널 수/샘플레이트가 일치하는 경우에만 AudioExportTask 사용
                            (taskReq.onlyExtractAudio == true || audioInfo.encoding == AudioFormat.ENCODING_PCM_16BIT && audioInfo.channelCount == taskReq.outputChannel && audioInfo.sampleRate == taskReq.outputSampleRate)
                        ){
                            val exportTask = AudioExportTask()
                            exportTask.progressCallback = ProgressCallback(handler, id, 1)
                            // The export runs in the app scope on the IO dispatcher, and it
                            // reports progress through a ProgressCallback built with the same id.
                            AppScope.scope.launch(
                                Dispatchers.IO,
                                block = { loadFile(exportTask, taskReq, handler, id) }
                            )
                        }else{
                            handler.startLoad(taskReq, id)
                        }
                    }

                    else -> {}
                }
                // Formats other than WAV and M4A start nothing, yet they still consume a counter
                // value and get that id in the reply.
                sendReply(Result.success(id.toLong()))
                return
            }
            else -> {
                val args = message as List<Any>
                val id = args[0]
                // The id can arrive as either Int or Long, so it is widened to Long before use.
                val idInt = if (id is Int) id.toLong() else id as Long
                var wrapped: List<Any?>? = null
                // Only a failing cast or launch is caught here, and errors inside SkipCoroutine
                // never reach the reply. Success replies with [null], and failure replies with
                // [exception class simple name, its toString text, null].
                runCatching {
                    val handler = handler as ProgressPresenter
                    AppScope.scope.launch(
                        Dispatchers.IO,
                        block = SkipCoroutine(handler, idInt, null)
                    )
                    listOf(null)

                }.onSuccess {
                    wrapped = it
                }.onFailure {
                    wrapped = listOf(it.javaClass.simpleName, it.toString(), null)
                }
                reply.reply(wrapped)
                return
            }
        }
    }
}
