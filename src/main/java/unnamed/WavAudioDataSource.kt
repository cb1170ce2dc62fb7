/*
 * open probes the URI through MediaExtractorHelper, writes a 44-byte PCM16 WAV header at the start
 * of a fixed 64 KiB buffer and returns the remaining length. read then copies bytes from that
 * buffer, whose bytes after the header stay zero.
 */
package unnamed

import android.media.MediaExtractor
import android.net.Uri
import com.rennovel.foundation.log.Log.Tag
import java.util.Arrays

/**
 * 输出 WAV PCM16 数据的数据源：
 * 利用原生 MediaExtractor 读取 URI 对应音频的 sampleRate / channelCount / duration 并生成对应的 WAV 头，
 * 头之后的数据全部为静音
 */
class WavAudioDataSource : ReadableDataSource {
    private var uri: Uri? = null
    private val wavBuffer: ByteArray = ByteArray(65536)
    private var readPosition = 0

    // Audio Configs default values
    private var sampleRate = FALLBACK_SAMPLE_RATE
    private var channelCount = 2
    private var durationSeconds = 3600f

    override fun addTransferListener(transferListener: TransferListener3) {
        // No-op
    }

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        // Seeking is clamped to the buffer: a position past 65536 leaves readPosition at 65536, so
        // every read returns silence.
        readPosition = dataSpec.position.coerceIn(0L, wavBuffer.size.toLong()).toInt()
        val extractor = MediaExtractor()
        var totalLength = Long.MAX_VALUE

        val audioInfo = MediaExtractorHelper.fillAudioInfo(extractor, dataSpec.uri.toString(), null)
        // Without probe data, the length stays Long.MAX_VALUE and the header uses the current
        // field values, which start at 44100 Hz, 2 channels and 3600 s; a missing probed value
        // falls back to those same numbers.
        if (audioInfo != null) {
            sampleRate = (audioInfo.sampleRate as Int?) ?: FALLBACK_SAMPLE_RATE
            channelCount = (audioInfo.channelCount as Int?) ?: 2
            val durationMs = (audioInfo.durationMs as Long?) ?: 3600_000L // Fallback to 1 hour
            durationSeconds = durationMs.toFloat() / 1000
            // For example, 44100 Hz stereo for 3 s gives 44100 * 2 * 3 * 2 = 529200 data bytes,
            // plus 44 for the header, so 529244.
            totalLength = (sampleRate * channelCount * durationSeconds * BYTES_PER_SAMPLE).toLong() + WAV_HEADER_SIZE
        }

        val headerBuffer = Buffer()
        try {
            // 动态计算数据区大小（PCM16）
            val totalAudioLen = (sampleRate * channelCount * durationSeconds * BYTES_PER_SAMPLE).toInt()
            val channels = channelCount
            val bitsPerSample = 16
            val byteRate = sampleRate * channels * bitsPerSample / 8

            // "RIFF" chunk descriptor
            headerBuffer.writeUtf8("RIFF")
            // The RIFF size counts everything after this field: the 36 remaining header bytes plus
            // the data.
            headerBuffer.writeIntLe(totalAudioLen + 36)
            headerBuffer.writeUtf8("WAVE")
            // "fmt " sub-chunk
            headerBuffer.writeUtf8("fmt ")
            headerBuffer.writeIntLe(16) // Subchunk1Size for PCM
            headerBuffer.writeShortLe(1) // AudioFormat: 1 = PCM
            headerBuffer.writeShortLe(channels) // NumChannels
            headerBuffer.writeIntLe(sampleRate) // SampleRate
            headerBuffer.writeIntLe(byteRate)   // ByteRate
            headerBuffer.writeShortLe(channels * bitsPerSample / 8) // BlockAlign
            headerBuffer.writeShortLe(bitsPerSample)                 // BitsPerSample
            // "data" sub-chunk
            headerBuffer.writeUtf8("data")
            headerBuffer.writeIntLe(totalAudioLen)
            val headerArray = headerBuffer.readByteArray(headerBuffer.size)
            System.arraycopy(headerArray, 0, wavBuffer, 0, headerArray.size)
        } catch (e: Exception) {
            // The error is only logged, and the buffer keeps whatever header bytes it already
            // held.
            Logger.error(Tag.Codec, "append wav header error:", e)
        }

        if (totalLength != Long.MAX_VALUE) {
            // Opening at position 100 of the 529244-byte example returns 529144, and the result
            // never goes below 0.
            totalLength = (totalLength - dataSpec.position).coerceAtLeast(0L)
        }
        return totalLength
    }

    /**
     * A read that would cross the buffer end is filled entirely with zeros and does not advance
     * readPosition, so every later read is silent too; read never reports the end of input.
     */
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        // 超出缓冲区范围时输出静音
        if (readPosition + readLength > wavBuffer.size) {
            Arrays.fill(buffer, offset, offset + readLength, 0.toByte())
            return readLength
        }
        System.arraycopy(wavBuffer, readPosition, buffer, offset, readLength)
        readPosition += readLength
        return readLength
    }

    override fun getUri(): Uri? = uri

    override fun close() {
        // No-op
    }

    private companion object {
        const val BYTES_PER_SAMPLE = 2 // 16-bit
        const val WAV_HEADER_SIZE = 44L
        const val FALLBACK_SAMPLE_RATE = 44100
    }
}
