/*
 * Decodes a synthetic ramp through Mp4AudioDecoder to check resampling, mono-to-stereo output and
 * a tempo change. Each test registers a track and a pass-through decoder for the AAC mime type,
 * and @After clears the decoders so a registration does not carry into the next test.
 */
package unnamed

import android.media.MediaFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import okio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs

/** Decoding an audio track to PCM; Robolectric's decoder passes the samples through as they are. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Mp4AudioDecoderTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun clearCodecs() = ShadowMediaCodec.clearCodecs()

    /** An "AAC" mono track at 22050 Hz whose samples are a ramp, decoded as raw 16-bit PCM. */
    private fun ramp(frames: Int): String {
        val path = folder.root.resolve("in.m4a").path
        // Sample i holds i * 4, little-endian, so frame 200 is 800 and frame 201 is 804.
        val pcm = ByteBuffer.allocate(frames * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until frames) pcm.putShort((i * 4).toShort())
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 22050, 1), pcm.array())
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC,
            ShadowMediaCodec.CodecConfig(frames * 2, frames * 2) { input, output -> output.put(input) })
        return path
    }

    private fun shorts(buffer: Buffer) =
        ShortArray((buffer.size / 2).toInt()) { buffer.readShortLe() }

    @Test
    fun resamplesAndSpreadsMonoToStereo() {
        val path = ramp(1000)
        val decoder = Mp4AudioDecoder(null)
        decoder.outputChannelMode = 2
        val sink = PcmSink(Buffer())
        assertTrue(decoder.decodePathToSink(path, sink, 44100))
        val out = shorts(sink.buffer)
        // twice the frames, each frame twice, the ramp's slope halved
        assertTrue("frames ${out.size / 2}", abs(out.size / 2 - 2000) <= 2)
        // Indices 1000 and 1001 are the left and right samples of one interleaved frame, so the
        // mono sample was copied to both channels.
        assertEquals(out[1000], out[1001])
        // Indices 200 and 202 are the left samples of output frames 100 and 101. The input slope
        // of 4 per frame, halved, makes them differ by 2.
        assertEquals(2, out[202] - out[200])
        // A path with no registered track makes decoding return false.
        assertFalse(Mp4AudioDecoder(null).decodePathToSink(folder.root.resolve("none.m4a").path, sink, 44100))
    }

    @Test
    fun doublesTheTempoThroughSoundTouch() {
        val path = ramp(22050)
        val decoder = Mp4AudioDecoder(2.0, 0.0, 0.0)
        val output = folder.root.resolve("out.pcm")
        assertTrue(decoder.decodeFileToFile(null, 22050, true, path, output.path))
        // One second of 22050 Hz mono 16-bit audio is 44100 bytes, and doubling the tempo halves
        // it to about 22050. The 4096-byte margin allows for buffering.
        assertTrue("bytes ${output.length()}", abs(output.length() - 22050L) < 4096)
    }
}
