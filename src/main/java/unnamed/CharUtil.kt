package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object CharUtil {
    /** The 44-byte header of a 16-bit PCM WAV file whose total length, header included, is [fileLength]. */
    @JvmStatic
    fun buildWavHeader(sampleRate: Int, channels: Int, fileLength: Long): ByteArray =
        ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()).putInt((fileLength - 8).toInt()).put("WAVE".toByteArray())
            put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort())
            putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((channels * 2).toShort()).putShort(16)
            put("data".toByteArray()).putInt((fileLength - 44).toInt())
        }.array()
}
