/*
 * Exports a single-sample AAC track in two ways: as a raw ADTS stream through
 * AudioExportTask.export with an AudioTrackExporter, and as an M4A through DeferredInvokeLambda.
 * The ADTS result is compared with a fixed frame and then decoded with FaadJni. The extractor
 * shadow below keeps the sample's byte range in the buffer. A source without audio, and a WAV
 * written to a missing folder, are both checked to fail.
 */
package unnamed

import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import com.rennovel.audioToolbox.faad.FaadJni
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.IOException
import java.nio.ByteBuffer

/** Copying an AAC track out without re-encoding: as ADTS frames, or remuxed into an M4A. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [AudioExportTaskTest.SampleExtractor::class])
class AudioExportTaskTest {
    /** Robolectric's extractor, but leaving the buffer's position and limit around the sample as Android does. */
    @Implements(MediaExtractor::class)
    class SampleExtractor : ShadowMediaExtractor() {
        @Implementation
        override fun readSampleData(buffer: ByteBuffer, offset: Int): Int {
            // Clearing first and then moving to offset makes the parent write at offset.
            // Afterwards position and limit enclose just the sample: an n-byte sample read at
            // offset 0 leaves position 0 and limit n. Negative results, which mean no sample,
            // leave the buffer as it is.
            buffer.clear().position(offset)
            return super.readSampleData(buffer, offset).also { if (it >= 0) buffer.position(offset).limit(offset + it) }
        }
    }

    @get:Rule
    val folder = TemporaryFolder()

    // The raw AAC-LC payload of one mono 44.1 kHz frame (a noise-filled lowest band), and the same frame with its ADTS header
    private val payload = "00c800b433c1c0".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    private val adtsFrame = "fff1504001dffc".chunked(2).map { it.toInt(16).toByte() }.toByteArray() + payload

    /**
     * Registers the payload as the single sample of an AAC mono 44.1 kHz track at voice.mp4, with
     * 1000 ms of duration metadata, and returns that path.
     */
    private fun track(): String {
        val path = folder.root.resolve("voice.mp4").path
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), payload)
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
        return path
    }

    @Test
    fun writesAdtsFramesThatFaadDecodes() {
        val path = track()
        val output = folder.root.resolve("voice.aac")
        val progress = mutableListOf<Float>()
        val task = AudioExportTask().apply { progressCallback = object : ProgressListener { override fun onProgress(value: Float) { progress += value } } }
        assertEquals(ExportSuccess, AudioExportTask.export(task, TaskInfo(path, output, -1, 0), AudioTrackExporter(task, 0)))
        assertArrayEquals(adtsFrame, output.readBytes())
        // A one-sample export reports progress exactly once, at 0.
        assertEquals(listOf(0f), progress)

        val faad = FaadJni()
        val bytes = output.readBytes()
        // The init call must not return a negative value; the first decodeFrame result is ignored,
        // and the second must be 4096.
        assertTrue(faad.init(bytes, bytes.size) >= 0)
        faad.decodeFrame(bytes, bytes.size, ByteArray(8192))
        assertEquals(4096, faad.decodeFrame(bytes, bytes.size, ByteArray(8192)))
        faad.release()
    }

    @Test
    fun remuxesIntoM4aAndFailsWithoutAudio() = runBlocking {
        val output = folder.root.resolve("voice.m4a")
        // DeferredInvokeLambda is called inside runBlocking; the M4A written from this track holds
        // exactly the payload bytes, with no ADTS header.
        assertEquals(ExportSuccess, DeferredInvokeLambda(AudioExportTask(), TaskInfo(track(), output, -1, 0)))
        assertArrayEquals(payload, output.readBytes())

        val video = folder.root.resolve("silent.mp4").path
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), ByteArray(10))
        // A source whose only track is video yields ErrorResult instead of ExportSuccess.
        assertTrue(DeferredInvokeLambda(AudioExportTask(), TaskInfo(video, output, -1, 0)) is ErrorResult)
    }

    /** An export to WAV whose file cannot be written fails rather than passing for a written one. */
    @Test
    fun wavThatCannotBeWrittenFails() {
        val pcm = folder.root.resolve("voice.pcm").apply { writeBytes(ByteArray(8)) }
        // The "gone" folder is never created, so pcmToWav must throw IOException.
        assertThrows(IOException::class.java) { PcmUtils.pcmToWav(pcm, folder.root.resolve("gone/voice.wav"), 8000, false) }
    }
}
