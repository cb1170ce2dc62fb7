package unnamed

import android.media.MediaFormat
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The audio extraction channels: extract answers a task id at once, then the file is written and
 * the Dart side hears the task's progress up to 1. Robolectric's codecs pass samples through.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AudioExtractMessageHandlerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun clearCodecs() = ShadowMediaCodec.clearCodecs()

    private val results = mutableListOf<List<Any?>>()
    private val presenter = ProgressPresenter().apply {
        presenter = Presenter(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                results += (StandardMessageCodec.INSTANCE.decodeMessage(message) as List<*>).single() as List<Any?>
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) = Unit
        })
    }

    private fun call(kind: Int, argument: Any): Any? {
        val replies = LinkedBlockingQueue<List<Any?>>()
        AudioExtractMessageHandler(presenter, kind).onMessage(listOf(argument)) { replies.put(it as List<Any?>) }
        return replies.poll(10, TimeUnit.SECONDS)!!.single()
    }

    /** Idles the main thread until task [id] reports its end. */
    private fun awaitEnd(id: Long): Double {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            results.lastOrNull { it[0] == id && (it[1] == 1.0 || it[1] == 0.0) && it != listOf(id, 0.0) }?.let { return it[1] as Double }
            Thread.sleep(50)
        }
        return -1.0
    }

    /** A mono 22050 Hz "AAC" track whose sample is 100 frames of 16-bit PCM. */
    private fun track(): Pair<String, ByteArray> {
        val path = folder.root.resolve("voice.mp4").path
        val pcm = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN).apply { repeat(100) { putShort((it * 10).toShort()) } }.array()
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 22050, 1).apply { setLong(MediaFormat.KEY_DURATION, 4535) }, pcm)
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(4096, 4096) { i, o -> o.put(i) })
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(8192, 8192) { i, o -> o.put(i) })
        return path to pcm
    }

    @Test
    fun extractsToWavWithTheRequestedFormat() {
        val (input, _) = track()
        val output = folder.root.resolve("voice.wav")
        val id = call(0, AudioExtractParams(input, output.path, SegmentType.WAV, 22050, 2, 128000, null)) as Long
        assertEquals(1.0, awaitEnd(id), 0.0)
        val wav = output.readBytes()
        // header for 22050 Hz stereo, then each mono sample twice
        assertEquals("RIFF", String(wav, 0, 4))
        assertEquals(22050, ByteBuffer.wrap(wav, 24, 4).order(ByteOrder.LITTLE_ENDIAN).int)
        assertEquals(44 + 400, wav.size)
        assertEquals(listOf<Short>(10, 10), ByteBuffer.wrap(wav, 48, 4).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().let { listOf(it[0], it[1]) })
    }

    @Test
    fun copiesMatchingAacAndReencodesTheRest() {
        val (input, pcm) = track()
        val copy = folder.root.resolve("copy.m4a")
        val first = call(0, AudioExtractParams(input, copy.path, SegmentType.M4A, 22050, 1, 128000, true)) as Long
        assertEquals(1.0, awaitEnd(first), 0.0)
        assertArrayEquals(pcm, copy.readBytes())

        // another channel count: decoded, spread to stereo and encoded again
        val encoded = folder.root.resolve("stereo.m4a")
        val second = call(0, AudioExtractParams(input, encoded.path, SegmentType.M4A, 22050, 2, 128000, false)) as Long
        assertEquals(first + 1, second)
        assertEquals(1.0, awaitEnd(second), 0.0)
        assertEquals(400L, encoded.length())

        assertEquals(null, call(1, second))
    }

    @Test
    fun reportsFailureForAMissingInput() {
        val missing = AudioExtractParams(folder.root.resolve("none.mp4").path, folder.root.resolve("none.wav").path, SegmentType.WAV, 22050, 2, 128000, null)
        val id = call(0, missing) as Long
        var tries = 0
        while (results.none { it[0] == id } && tries++ < 200) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(listOf(id, 0.0), results.single { it[0] == id })
    }
}
