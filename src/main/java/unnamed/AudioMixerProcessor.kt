/*
 * Wraps an ExoPlayer AudioSink and rewrites each PCM buffer before passing it on. configure stores
 * the sample rate and channel count and pushes them to both mixers. handleBuffer then copies the
 * input into mixBuffer and asks decoderState to load audio for the buffer's time. It lets
 * mainMixer and clipMixer work on mixBuffer at a byte offset derived from that time, applies gain
 * when it isn't 1.0, and forwards the result in a reused direct ByteBuffer. Past bgmMixUntilUs the
 * input is replaced with silence. configure must run before handleBuffer, since the offset uses
 * sampleRate and inputChCount and treats samples as 16-bit.
 */
package unnamed

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.ForwardingAudioSink
import com.rennovel.foundation.log.Log
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

class AudioMixerProcessor(
    private val sink: AudioSink
) : ForwardingAudioSink(sink) {
    val bgmMixOffsetUs: Long = 1000000000000L
    val bgmMixGainReal: Double = 1.0
    val bgmMixUntilUs: Long = Long.MAX_VALUE

    // 声道数
    var inputChCount = 1
    val mainMixer = AudioMixer()
    val clipMixer = AudioMixer()
    var sampleRate = 0

    val decoderState: DecoderSession = DecoderSession()

    /**
     * Output buffer in native order, handed to the wrapped sink; it is replaced only when a
     * payload exceeds its capacity, and otherwise cleared and refilled on each call.
     */
    var byteBuffer: ByteBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())


    /**
     * Frees decoderState's extractor and decoder and clears request caches before the wrapped sink
     * is released.
     */
    override fun release() {
        decoderState.extractor?.release()
        decoderState.faad?.release()
        RequestCacheUtil.clearCaches()
        RequestCacheUtil.clearCaches()
        super.release()
    }

    /**
     * Removing equal entries before adding leaves exactly one copy of audioInfo, at the end of the
     * list, and its cached request entry is dropped; both run under clipMixer's monitor.
     */
    fun updateAudioInfo(audioInfo: TrackInfo) {
        synchronized(clipMixer) {
            RequestCacheUtil.requestsById.remove(RequestCacheUtil.cacheKey(audioInfo))
            clipMixer.audioInfos.removeIf { it == audioInfo }
            clipMixer.audioInfos.add(audioInfo)
        }
    }

    /**
     * Both mixers receive the new rate and channel count before the format is forwarded to the
     * wrapped sink.
     */
    override fun configure(inputFormat: Format, specifiedBufferSize: Int, sizes: IntArray?) {
        // 更新采样率
        sampleRate = inputFormat.sampleRate
        // 更新声道数
        inputChCount = inputFormat.channelCount

        // 配置混音器采样率
        mainMixer.sampleRate = sampleRate
        RequestCacheUtil.clearCaches()
        clipMixer.sampleRate = sampleRate
        RequestCacheUtil.clearCaches()

        // 配置混音器声道数
        mainMixer.channelCount = inputChCount
        RequestCacheUtil.clearCaches()
        clipMixer.channelCount = inputChCount
        RequestCacheUtil.clearCaches()

        Logger.info(Log.Tag.Player, "AudioMixerProcessor config ch: $inputChCount sampleRate:${inputFormat.sampleRate}")
        sink.configure(inputFormat, specifiedBufferSize, sizes)
    }

    var mixBuffer = ByteArray(0)
    override fun handleBuffer(buffer: ByteBuffer, timeUs: Long, index: Int): Boolean {
        // Long.MAX_VALUE passes through unchanged; any other timestamp at or past bgmMixOffsetUs
        // has that offset subtracted, so mixing positions count from zero there.
        val adjustedTimeUs = if (timeUs != Long.MAX_VALUE && timeUs >= bgmMixOffsetUs) {
            timeUs - bgmMixOffsetUs
        } else {
            timeUs
        }
        val mixLength = buffer.limit() - buffer.position()
        if (mixLength > 0) {
            // 超过混音截止时间，输出静音
            if (adjustedTimeUs > bgmMixUntilUs) {
                // The input is consumed in full and the copied bytes are zeroed, so the sink
                // receives silence of the same length.
                val mixLength = buffer.limit() - buffer.position()
                if (mixBuffer.size < mixLength) {
                    mixBuffer = ByteArray(mixLength)
                }
                buffer.get(mixBuffer, 0, mixLength)
                buffer.position(buffer.limit())
                Arrays.fill(mixBuffer, 0)
            } else {
                // 计算输入数据的长度
                val mixLength = buffer.limit() - buffer.position()

                // 计算当前时间戳对应的音频数据偏移量（采样帧）
                val dataOffset = (adjustedTimeUs / 1_000_000.0 * sampleRate + 0.5f).toLong()

                // 计算字节偏移量（16位音频 = 2字节/采样）
                val byteOffset = dataOffset * 2 * inputChCount

                // 确保缓冲区足够大
                if (mixBuffer.size < mixLength) {
                    mixBuffer = ByteArray(mixLength)
                }
                // 读取原始音频数据
                buffer.get(mixBuffer, 0, mixLength)

                // Example: adjustedTimeUs 500000 at 44100 Hz rounds to frame 22050; with two
                // 16-bit channels byteOffset is 22050 × 2 × 2 = 88200, and both mixers cover bytes
                // 88200 up to 88200 + mixLength. An IOException is only logged, and the buffer is
                // still forwarded.
                try {
                    // 加载音频数据
                    decoderState.loadAudio(adjustedTimeUs, mixBuffer)

                    // 混合音频
                    mainMixer.mixBgm(byteOffset, byteOffset + mixLength, mixBuffer, inputChCount, sampleRate)
                    clipMixer.mixAudio(byteOffset, byteOffset + mixLength, mixBuffer)

                    // 应用音量增益
                    if (bgmMixGainReal != 1.0) {
                        for (i in 0 until mixLength / 2) {
                            // Samples are read as 16-bit little-endian pairs; the low byte is
                            // masked to stay unsigned while toShort restores the sign. Example:
                            // bytes 0x00, 0x40 give 16384; a gain of 2.5 gives 40960, clamped to
                            // 32767 and written back as 0xFF, 0x7F.
                            val sample = (mixBuffer[i * 2].toInt() and 0xFF) or
                                    (mixBuffer[i * 2 + 1].toInt() shl 8)
                            val adjusted = (sample.toShort() * bgmMixGainReal).toInt()
                            val clamped = adjusted.coerceIn(-32768, 32767)
                            mixBuffer[i * 2] = (clamped and 0xFF).toByte()
                            mixBuffer[i * 2 + 1] = ((clamped shr 8) and 0xFF).toByte()
                        }
                    }
                } catch (e: IOException) {
                    Logger.error(Log.Tag.Player, "mixAudioBuffer error:", e)
                }

                // Leaves the input at its limit so the caller sees it as fully consumed.
                buffer.position(buffer.limit())
            }
            // 重新分配byteBuffer如果需要
            if (byteBuffer.capacity() < mixLength) {
                // A direct buffer cannot grow, so a larger one is allocated.
                byteBuffer = ByteBuffer.allocateDirect(mixLength).order(ByteOrder.nativeOrder())
            } else {
                byteBuffer.clear()
            }
            byteBuffer.put(mixBuffer, 0, mixLength)
            // flip sets the limit to mixLength and the position to zero, so the sink reads exactly
            // the mixed bytes.
            byteBuffer.flip()
        }
        // 将处理后的数据传递给下一个处理器
        return sink.handleBuffer(byteBuffer, timeUs, index)
    }
}
