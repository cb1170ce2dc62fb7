/*
 * Runs TranscoderEngine end to end on Robolectric's shadow extractor and pass-through codecs: one
 * request is submitted, then execute reports success or failure. Because every codec copies bytes
 * unchanged, the output file is the raw bytes of the scaled frame followed by the audio sample
 * bytes. That lets the scaled picture be checked byte by byte. A second case shows that an input
 * with no video track gives false and leaves no file.
 */
package unnamed

import android.media.MediaFormat
import android.util.Size
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TranscoderEngineTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun clearCodecs() = ShadowMediaCodec.clearCodecs()

    // Robolectric's codecs pass bytes through: the "compressed" sample is a raw YUV 4:2:0 frame,
    // and what the encoder gets is what the muxer writes.
    private fun passThrough(size: Int) =
        ShadowMediaCodec.CodecConfig(size, size) { input: ByteBuffer, output: ByteBuffer -> output.put(input) }

    @Test
    fun scalesEachFrameToTheRequestedSizeAndKeepsAudio() {
        val input = folder.root.resolve("in.mp4").path
        // 64x32 frame: Y is the column index, U is 100, V is 200
        val frame = ByteArray(64 * 32) { (it % 64).toByte() } + ByteArray(32 * 16) { 100 } + ByteArray(32 * 16) { -56 }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 32), frame)
        // No AAC codec is registered here, yet the expected output ends with these 50 bytes
        // unchanged.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), ByteArray(50) { 5 })
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, passThrough(frame.size))
        // The encoder is sized for one 32x16 frame: 512 luma bytes plus 2×128 chroma bytes, 768 in
        // all.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_HEVC, passThrough(32 * 16 * 3 / 2))

        val output = folder.root.resolve("out.mp4")
        val engine = TranscoderEngine()
        engine.submit(TranscodeRequest().apply {
            this.input = FileKey(input)
            outputPath = output.path
            exportVideoSize = Size(32, 16)
            bitrate = 1_000_000
            mimeType = MediaFormat.MIMETYPE_VIDEO_HEVC
        })
        assertTrue(engine.execute(shouldFilterCodec = false))

        // Halving the width keeps every second source column, so output column c holds luma 2c;
        // for example, column 5 holds 10. Both chroma planes shrink to 16x8 and keep their values
        // of 100 and -56.
        val expectedFrame = ByteArray(32 * 16) { (it % 32 * 2).toByte() } + ByteArray(16 * 8) { 100 } + ByteArray(16 * 8) { -56 }
        // The file must be exactly the frame followed by the audio bytes, in that order, with
        // nothing else.
        assertArrayEquals(expectedFrame + ByteArray(50) { 5 }, output.readBytes())
    }

    @Test
    fun failsWithoutAVideoTrack() {
        val input = folder.root.resolve("audio.m4a").path
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), ByteArray(10))
        val output = folder.root.resolve("none.mp4")
        val engine = TranscoderEngine()
        // This request sets no size, bitrate or codec; the missing video track alone has to make
        // execute fail.
        engine.submit(TranscodeRequest().apply { this.input = FileKey(input); outputPath = output.path })
        assertFalse(engine.execute(shouldFilterCodec = false))
        assertFalse(output.exists())
    }
}
