package unnamed

import android.app.Application
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import androidx.lifecycle.SavedStateHandle
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioSink
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** The editor's noise reduction: the shot's audio denoised in the cloud, then played in the preview (at full strength in place of its own). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [NoiseReductionTest.FrameExtractor::class])
class NoiseReductionTest {
    /** Robolectric's extractor, reading the track one 7-byte AAC frame at a time, seeking back to the start. */
    @Implements(MediaExtractor::class)
    class FrameExtractor : ShadowMediaExtractor() {
        @Implementation
        override fun readSampleData(buffer: ByteBuffer, offset: Int): Int {
            val frame = ByteBuffer.allocate(7)
            return super.readSampleData(frame, 0).also { if (it >= 0) buffer.clear().position(offset).put(frame.array(), 0, it).position(offset).limit(offset + it) }
        }

        @Implementation
        fun seekTo(timeUs: Long, mode: Int) {
            (ShadowMediaExtractor::class.java.getDeclaredField("trackSampleReadPositions").apply { isAccessible = true }.get(this) as IntArray).fill(0)
        }
    }

    // The raw AAC-LC payload of one mono frame (see AudioExportTaskTest)
    private val frame = "00c800b433c1c0".chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    /** A file whose audio track is AAC-LC (the shot's video, or the denoised audio). */
    private fun aacTrack(file: File, channels: Int, rate: Int = 44100, frames: Int = 3): String {
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(16))
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, rate, channels).apply {
            setInteger(MediaFormat.KEY_AAC_PROFILE, 2)
            setLong(MediaFormat.KEY_DURATION, 46_000)
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.path), format, ByteArray(frames * frame.size) { frame[it % frame.size] })
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
        return file.path
    }

    @Test
    fun theShotsAudioIsDenoisedInTheCloud() {
        val app = CloudEnv.start()
        CloudEnv.signIn("u7")
        val video = aacTrack(File(app.filesDir, "7/shots/s1/original_video.mp4"), 2)
        val output = File(app.filesDir, "7/shots/s1/denoise.aac")
        val progress = mutableListOf<Float>()

        assertTrue(CloudEnv.await { AsyncOwner().denoise(DenoiseRequest(video, output.path) { progress.add(it) }) })

        // What came back is what the server holds for the upload (the stand-in has no model: the audio as it was sent).
        val uploaded = File(CloudEnv.server.root(), "audio/u7").listFiles()!!.single()
        assertArrayEquals(uploaded.readBytes(), output.readBytes())
        assertEquals(1f, progress.last(), 0.001f)
    }

    @Test
    fun aRefusedUploadOrAnUnknownTaskEndsTheDenoise() {
        val app = CloudEnv.start()
        CloudEnv.signIn("u8", ttlSeconds = -10)
        val video = aacTrack(File(app.filesDir, "8/shots/s1/original_video.mp4"), 2)
        val output = File(app.filesDir, "8/shots/s1/denoise.aac")

        assertThrows(retrofit2.HttpException::class.java) { CloudEnv.await { AsyncOwner().denoise(DenoiseRequest(video, output.path, null)) } }
        assertFalse(output.exists())

        CloudEnv.signIn("u8")
        val error = assertThrows(DenoiseException::class.java) { CloudEnv.await { AsyncOwner().pollDenoiseStatus("no-such-task", 3, 10) } }
        assertEquals(DenoiseErrorCode.QueryUnknownError, error.errorCode)
    }

    @Test
    fun aDenoiseTheServerReportsFailedEndsWithThatError() {
        val app = CloudEnv.start()
        CloudEnv.signIn("u11")
        val audio = File(app.cacheDir, "take.aac").apply { writeBytes(ByteArray(100)) }
        val owner = AsyncOwner()
        val taskId = CloudEnv.await { owner.submitDenoiseRequest(owner.uploadFile(audio.path)) }
        // the server no longer has the uploaded audio, so it reports the task failed
        File(CloudEnv.server.root(), "audio/u11").deleteRecursively()

        val error = assertThrows(DenoiseException::class.java) { CloudEnv.await { owner.pollDenoiseStatus(taskId, 3, 10) } }
        assertEquals(DenoiseErrorCode.QueryAudioDenoiseFailed, error.errorCode)
    }

    @Test
    fun thePreviewPlaysTheDenoisedAudioInPlaceOfTheShots() {
        val app = CloudEnv.start()
        val played = mutableListOf<ByteArray>()
        // The audio output: what the player hands on to it is kept.
        val output = Proxy.newProxyInstance(AudioSink::class.java.classLoader, arrayOf(AudioSink::class.java)) { _, method, args ->
            when (method.returnType) {
                Boolean::class.javaPrimitiveType -> {
                    if (method.name == "handleBuffer") played.add(ByteArray((args[0] as ByteBuffer).remaining()).also { (args[0] as ByteBuffer).get(it) })
                    true
                }
                Long::class.javaPrimitiveType -> 0L
                Int::class.javaPrimitiveType -> 0
                Float::class.javaPrimitiveType -> 0f
                else -> null
            }
        } as AudioSink
        val viewModel = AudioDenoiseViewModel(SavedStateHandle()).apply { player = AudioMixerProcessor(output) }
        // a mono 22.05 kHz clip of 10 frames, which faad decodes to 44.1 kHz stereo (implicit SBR)
        val denoised = aacTrack(File(app.filesDir, "9/shots/s1/denoise.aac"), 1, 22050, frames = 10)

        assertTrue(viewModel.applyNoiseReduction(denoised))
        val player = viewModel.player!!
        player.decoderState.strength = 1f
        player.configure(Format.Builder().setSampleRate(22050).setChannelCount(1).build(), 0, null)
        // the shot's own audio, 12 frames of 1024 samples
        player.handleBuffer(ByteBuffer.wrap(ByteArray(12 * 2048) { 0x55 }), 0L, 1)

        // The clip's frames, decoded at the clip's rate and channels (faad holds the first back), at
        // full strength in place of the shot's audio; after the clip's end the shot's audio is left as it was
        val mixed = played.single()
        assertTrue(mixed.copyOfRange(8 * 2048, 9 * 2048).any { it != 0x55.toByte() })
        assertTrue(mixed.copyOfRange(9 * 2048, 12 * 2048).all { it == 0x55.toByte() })
        assertFalse(viewModel.applyNoiseReduction(File(app.filesDir, "none.aac").path))
    }
}
