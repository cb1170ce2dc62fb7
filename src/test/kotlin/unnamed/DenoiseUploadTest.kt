package unnamed

import android.app.Application
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** Audio that is not stereo AAC is decoded and encoded again (to AAC in an M4A) before the cloud denoise gets it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [AudioExportTaskTest.SampleExtractor::class])
class DenoiseUploadTest {
    @After
    fun clearCodecs() = ShadowMediaCodec.clearCodecs()

    @Test
    fun monoAudioIsReencodedBeforeItIsUploaded() {
        val app = CloudEnv.start()
        CloudEnv.signIn("u10")
        // A mono 22050 Hz "AAC" track whose samples are 3000 frames of 16-bit PCM; Robolectric's codecs pass bytes through.
        val video = File(app.filesDir, "10/shots/s1/original_video.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        val pcm = ByteBuffer.allocate(6000).order(ByteOrder.LITTLE_ENDIAN).apply { repeat(3000) { putShort((it * 10).toShort()) } }.array()
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 22050, 1), pcm)
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "136")
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(8192, 8192) { i, o -> o.put(i) })
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(8192, 8192) { i, o -> o.put(i) })
        val output = File(app.filesDir, "10/shots/s1/denoise.aac")

        assertTrue(CloudEnv.await { AsyncOwner().denoise(DenoiseRequest(video.path, output.path, null)) })

        // The encoder got the PCM in 2048-byte chunks, the last one padded, then a chunk of silence.
        val uploaded = File(CloudEnv.server.root(), "audio/u10").listFiles()!!.single().readBytes()
        assertArrayEquals(pcm + ByteArray(8192 - 6000), uploaded)
        assertArrayEquals(uploaded, output.readBytes())
    }
}
