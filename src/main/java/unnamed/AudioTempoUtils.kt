package unnamed

import com.rennovel.audioToolbox.soundtouch.SoundTouchJni
import okio.Buffer
import okio.BufferedSource
import java.io.File
import java.io.IOException

object AudioTempoUtils {
    /**
     * Plays the 16-bit little-endian PCM of [source] at [tempo] (0.5 takes twice as long) through
     * SoundTouch and writes the result to the raw PCM file [outputPath]. False when reading or
     * writing fails; the source is closed either way.
     */
    @JvmStatic
    fun processAudioTempo(source: BufferedSource, outputPath: String, sampleRate: Int, channelCount: Int, tempo: Float): Boolean {
        val touch = SoundTouchJni(tempo.toDouble(), 0.0, 0.0, sampleRate, channelCount)
        return try {
            File(outputPath).outputStream().buffered().use { out ->
                fun write(samples: ShortArray, count: Int) {
                    for (i in 0 until count) {
                        out.write(samples[i].toInt())
                        out.write(samples[i].toInt() shr 8)
                    }
                }
                val chunk = Buffer()
                while (source.read(chunk, 16384L) != -1L) {
                    val input = ShortArray((chunk.size / (2 * channelCount)).toInt() * channelCount) { chunk.readShortLe() }
                    val output = ShortArray(input.size * 4 + 8192)
                    write(output, touch.processing(input, output))
                }
                touch.flush()
                val rest = ShortArray(8192)
                while (true) {
                    val count = touch.readAllBuffer(rest)
                    if (count <= 0) break
                    write(rest, count)
                }
            }
            true
        } catch (e: IOException) {
            false
        } finally {
            touch.release()
            source.close()
        }
    }
}
