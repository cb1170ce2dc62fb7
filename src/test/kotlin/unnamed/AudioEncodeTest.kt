/*
 * Feeds one second of 16-bit stereo PCM to Mp3AudioEncoder, chunk by chunk through its own input
 * buffer. It then checks the reserved header space, the first frame's sync bits, the file size and
 * the last reported progress time.
 */
package unnamed

import android.media.MediaFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AudioEncodeTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun mp3EncoderWritesLameFramesAfterThePlaceholder() {
        val output = folder.root.resolve("out.mp3")
        val progress = mutableListOf<Long>()
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44100, 2)
        val encoder = Mp3AudioEncoder(format, 4096, output.path, object : PcmEncodeCallback {
            override fun onProgress(timeUs: Long) { progress += timeUs }
        })
        encoder.start()
        // one second of a 440 Hz stereo tone, 1024 frames a chunk
        var frame = 0
        while (frame < 44100) {
            // Each chunk is written straight into the encoder's input buffer; its position after
            // filling is the byte count passed on to encodeInput.
            val chunk = encoder.inputBuffer.buffer as ByteBuffer
            chunk.order(ByteOrder.LITTLE_ENDIAN)
            // A stereo 16-bit frame takes 4 bytes, so filling stops when fewer than 4 remain or
            // all 44100 frames are written.
            while (chunk.remaining() >= 4 && frame < 44100) {
                // The amplitude of 8000 stays well below the 16-bit limit, and the same value goes
                // to both channels.
                val s = (sin(2 * PI * 440 * frame++ / 44100) * 8000).toInt().toShort()
                chunk.putShort(s).putShort(s)
            }
            encoder.encodeInput(chunk.position(), 0, 0)
        }
        encoder.stop()
        val bytes = output.readBytes()
        // The first 44 bytes are left zeroed and come before any encoded frame.
        assertTrue((0 until 44).all { bytes[it] == 0.toByte() })
        // Masking the second byte with 0xE0 keeps only its three sync bits, so the 11-bit MPEG
        // frame sync reads as 0xFFE0.
        assertEquals(0xFFE0, ((bytes[44].toInt() and 0xFF) shl 8) or (bytes[45].toInt() and 0xE0))
        // 128 kbps for one second is 16000 bytes
        assertTrue("size ${bytes.size}", bytes.size - 44 in 15000..18000)
        // 44100 frames at 44100 Hz make the final progress time 1,000,000 µs.
        assertEquals(1_000_000L, progress.last())
    }
}
