/*
 * Turns the audio of a media file into a WAV file and reports the outcome through a producer
 * scope. A decoder with tempo, rate and pitch set to 0 and the given channel mode decodes the
 * input into a temporary raw PCM file beside the output, which is then converted to WAV at the
 * output path. The boolean result is offered to the scope, which is then closed and awaited.
 */
package unnamed

import com.rennovel.foundation.log.Log
import java.io.File
import java.io.IOException

class PcmExportContinuation(
    private val outputChannelMode: Int,
    private val sampleRate: Int,
    private val inputPath: String,
    private val outputPath: String
) {
    suspend fun run(producerScope: UploadScope) {
        PcmExportResult(
            Mp4AudioDecoder(
                DispatchingCallbacks(producerScope, 5)
            ).apply {
                tempo = 0.0
                rate = 0.0
                pitch = 0.0
                this.outputChannelMode = this@PcmExportContinuation.outputChannelMode
            }.run {
                // For example an output path of "/a/b.wav" gives "/a/b.wav.pcm".
                val pcmPath = "${this@PcmExportContinuation.outputPath}.pcm"
                var result = false
                try {
                    val decoded = decodeFileToFile(
                        null,
                        this@PcmExportContinuation.sampleRate,
                        false,
                        this@PcmExportContinuation.inputPath,
                        pcmPath
                    )
                    val pcmFile = File(pcmPath)
                    // Conversion runs only when the decoder reports success and the file exists;
                    // otherwise the result stays false.
                    if (decoded && pcmFile.exists()) {
                        PcmUtils.pcmToWav(
                            pcmFile,
                            File(this@PcmExportContinuation.outputPath),
                            this@PcmExportContinuation.sampleRate,
                            this@PcmExportContinuation.outputChannelMode == 2
                        )
                        result = true
                    }
                    // The intermediate PCM file is only removed when no I/O error occurred
                    if (pcmFile.exists()) pcmFile.delete()
                } catch (e: IOException) {
                    // An IOException is only logged and leaves the result false.
                    Logger.log(Log.Tag.Debug, e.toString())
                }
                result
            }
        ).let { r -> (producerScope as UploadStateSink).offer(r); Unit }
        (producerScope as ChannelScope).close(null)
        // The scope is closed right after its one result is offered, and only then awaited.
        ChannelFlowHelpers.awaitClose2(producerScope, EmptyFactoryLambda.unitInstance)
    }
}
