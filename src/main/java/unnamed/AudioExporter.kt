/*
 * Decodes an input audio file through Mp4AudioDecoder and writes the result either as a WAV file
 * or as AAC in an MP4 container, returning whether it succeeded. For WAV, decoded PCM goes
 * straight into a buffered file sink behind a 44-byte placeholder, and the real header is patched
 * in after the file is closed. For M4A, PCM goes into an in-memory buffer that AudioMuxerWriter
 * drains while an encoder thread and a writer thread run. Decoding must finish before running is
 * cleared and the writer thread is joined. Other formats do nothing and return false.
 */
package unnamed

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Build
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import okio.Buffer
import okio.buffer
import okio.sink

class AudioExporter(@JvmField val callback: ProgressCallback) {
    @JvmField
    var session: Mp4AudioDecoder? = null

    @JvmField
    var writer: AudioMuxerWriter? = null

    @JvmField
    var sink: PcmSink? = null

    @Throws(IOException::class)
    fun export(params: AudioTranscodeParams): Boolean {
        val outputFile = params.outputFilePath
        val outFile = File(outputFile)
        // Parent directories are created only when the output file is missing and its parent does
        // not exist.
        if (!outFile.exists()) outFile.parentFile?.takeIf { !it.exists() }?.mkdirs()
        val session = Mp4AudioDecoder(callback)
        this.session = session
        val outputChanInt = params.outputChannel.toInt()
        session.tempo = 0.0
        session.rate = 0.0
        session.pitch = 0.0
        session.outputChannelMode = outputChanInt
        val inputFileStr = params.inputFilePath
        val sampleRate = params.outputSampleRate.toInt()
        var success = false
        when (params.outputFormat) {
            SegmentType.WAV -> {
                val fileSink = outFile.sink().buffer()
                val pcmSink = PcmSink(fileSink.buffer)
                sink = pcmSink
                // Reserve room for the WAV header, written once the data length is known.
                pcmSink.write(ByteArray(44))

                try {
                    this.session?.let { success = it.decodePathToSink(inputFileStr, sink!!, sampleRate) }

                    fileSink.flush()
                } finally {
                    fileSink.close()
                }
                // The full length of the closed file, placeholder included, is passed to the
                // header builder, so the close above must come first.
                val header = CharUtil.buildWavHeader(sampleRate, outputChanInt, File(outputFile).length())
                RandomAccessFile(File(outputFile), "rw").use { raf -> raf.seek(0L); raf.write(header) }
            }
            SegmentType.M4A -> {
                val wavBufWrapper = Buffer()
                val wavBuf = PcmSink(wavBufWrapper)
                val bitrate = params.encodeBitrate.toInt()
                val writer = AudioMuxerWriter(outputFile, wavBuf, outputChanInt, sampleRate, bitrate)
                this.writer = writer
                writer.active = true
                writer.running = true
                writer.muxer = MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                val fmt = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, outputChanInt).apply {
                    setInteger("bitrate", bitrate)
                    setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC)
                    if (Build.VERSION.SDK_INT >= 30) {
                        setInteger("encoder-delay", 0)
                        setInteger("encoder-padding", 0)
                    }
                }
                writer.codec = AacAudioEncoder(fmt, writer).also { it.start() }
                val writerThread = writer.codec?.let { CodecEncodeThread(it) }
                writerThread?.start()
                writer.writerThread = Thread(WriterTask(0, writer, writerThread)).apply { start() }
                var ok: Boolean = try {
                    this.session?.let { it.decodePathToSink(inputFileStr, wavBuf, sampleRate) } ?: false
                } finally {
                    writer.running = false
                    // This runs even if decoding throws, so the writer thread is told to stop and
                    // is joined before the method returns or rethrows.
                    writer.writerThread?.join()
                }
                // A decode that returns true still counts as a failure if writer.active, which was
                // set true above, was cleared during the run.
                success = ok && writer.active
                sink = wavBuf
            }
            else -> {}
        }
        return success
    }
}
