/*
 * Calls the audio extractor's Pigeon host on a FlutterEngine with ProgressPresenter bound in Koin,
 * and records every [id, progress] pair the presenter sends on Presenter.CHANNEL. Each track is
 * built from ShadowMediaExtractor and ShadowMediaCodec entries: a decoder that runs a given lambda
 * over each buffer and an encoder that copies its input. Tests send "extract" or "cancel" through
 * call, idle the main looper until the task's outcome arrives, and then inspect the written file.
 * clear removes the codecs and stops Koin so the next test can register its own.
 */
package unnamed

import android.app.Application
import android.media.MediaFormat
import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The audio extraction channels as Dart calls them: extract answers a task id at once, then the
 * file is written and the Dart side hears the task's progress up to 1 (0 when it failed); cancel
 * stops a running task. Robolectric's codecs pass samples through.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioExtractMessageHandlerTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Built once per test instance; JUnit makes a new instance for each test.
     */
    private val engine = FlutterEngine(RuntimeEnvironment.getApplication())
    private val results = mutableListOf<List<Any?>>()

    /**
     * Koin is started in the constructor and stopped in clear, so each test gets its own
     * ProgressPresenter.
     */
    init {
        // as BlinkInitializer binds it
        startKoin { modules(module { single<AudioExtractorApi> { ProgressPresenter() } }) }
        engine.plugins.add(AudioExtractorPlugin())
        // Each message decodes to a one-element list whose element is an [id, progress] list; no
        // reply is sent.
        engine.dartExecutor.dartSide.setMessageHandler(Presenter.CHANNEL) { message, _ ->
            results += (StandardMessageCodec.INSTANCE.decodeMessage(message) as List<*>).single() as List<Any?>
        }
    }

    @After
    fun clear() {
        ShadowMediaCodec.clearCodecs()
        stopKoin()
    }

    @Suppress("UNCHECKED_CAST")
    private fun call(method: String, argument: Any): Any? =
        (DartSide.sendMessage(engine, "$PIGEON.AudioExtractorHost.$method", listOf(argument),
            AudioExtractorHost.codec.value as MessageCodec<Any?>) as List<*>).single()

    /** Idles the main thread until task [id] reports its end. */
    private fun awaitEnd(id: Long): Double {
        // Up to 600 rounds of 50 ms, about 30 s; -1.0 means no end was seen in that time.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            results.lastOrNull { it[0] == id && (it[1] == 1.0 || it[1] == 0.0) && it != listOf(id, 0.0) }?.let { return it[1] as Double }
            Thread.sleep(50)
        }
        return -1.0
    }

    /** A mono 22050 Hz "AAC" track whose samples are [frames] frames of 16-bit PCM. */
    private fun track(frames: Int = 100, decode: (ByteBuffer, ByteBuffer) -> Unit = { i, o -> o.put(i) }): Pair<String, ByteArray> {
        val path = folder.root.resolve("voice.mp4").path
        // Sample n holds n * 10, so sample 1 is 10, which the WAV test reads back.
        val pcm = ByteBuffer.allocate(frames * 2).order(ByteOrder.LITTLE_ENDIAN).apply { repeat(frames) { putShort((it * 10).toShort()) } }.array()
        // At 22050 Hz one frame lasts about 45.351 µs, so 100 frames give a duration of 4535 µs.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 22050, 1).apply { setLong(MediaFormat.KEY_DURATION, frames * 45351L / 1000) }, pcm)
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(4096, 4096, decode))
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(8192, 8192) { i, o -> o.put(i) })
        return path to pcm
    }

    @Test
    fun extractsToWavWithTheRequestedFormat() {
        val (input, _) = track()
        val output = folder.root.resolve("voice.wav")
        val id = call("extract", AudioExtractParams(input, output.path, SegmentType.WAV, 22050, 2, 128000, null)) as Long
        assertEquals(1.0, awaitEnd(id), 0.0)
        val wav = output.readBytes()
        // header for 22050 Hz stereo, then each mono sample twice
        assertEquals("RIFF", String(wav, 0, 4))
        assertEquals(22050, ByteBuffer.wrap(wav, 24, 4).order(ByteOrder.LITTLE_ENDIAN).int)
        // 100 mono frames spread to 16-bit stereo make 100 * 2 * 2 = 400 data bytes after the
        // 44-byte header.
        assertEquals(44 + 400, wav.size)
        // Bytes 48..51 are the second stereo frame, mono sample 1 (value 10) written to both
        // channels.
        assertEquals(listOf<Short>(10, 10), ByteBuffer.wrap(wav, 48, 4).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().let { listOf(it[0], it[1]) })
    }

    @Test
    fun copiesMatchingAacAndReencodesTheRest() {
        val (input, pcm) = track()
        val copy = folder.root.resolve("copy.m4a")
        val first = call("extract", AudioExtractParams(input, copy.path, SegmentType.M4A, 22050, 1, 128000, true)) as Long
        assertEquals(1.0, awaitEnd(first), 0.0)
        // Same rate and channel count as the source: the track's samples are copied unchanged.
        assertArrayEquals(pcm, copy.readBytes())

        // another channel count: decoded, spread to stereo and encoded again
        val encoded = folder.root.resolve("stereo.m4a")
        val second = call("extract", AudioExtractParams(input, encoded.path, SegmentType.M4A, 22050, 2, 128000, false)) as Long
        // Task ids increase by one for each extract.
        assertEquals(first + 1, second)
        assertEquals(1.0, awaitEnd(second), 0.0)
        // Stereo output of 100 frames, passed through the copying encoder, is 400 bytes with no
        // container header counted.
        assertEquals(400L, encoded.length())
    }

    @Test
    fun reportsFailureForAMissingInput() {
        val missing = AudioExtractParams(folder.root.resolve("none.mp4").path, folder.root.resolve("none.wav").path, SegmentType.WAV, 22050, 2, 128000, null)
        val id = call("extract", missing) as Long
        // Waits up to 200 rounds of 50 ms for any report of this id; exactly one report, [id,
        // 0.0], must arrive.
        repeat(200) { if (results.none { it[0] == id }) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        assertEquals(listOf(id, 0.0), results.single { it[0] == id })
    }

    @Test
    fun cancelStopsARunningExtractionWhichThenFails() {
        val decoding = CountDownLatch(1)
        val cancelled = CountDownLatch(1)
        // the decoder holds its first buffer until the cancel has been sent, then goes on slowly
        val (input, _) = track(frames = 40 * 2048) { i, o ->
            decoding.countDown()
            cancelled.await(10, TimeUnit.SECONDS)
            Thread.sleep(20)
            o.put(i)
        }
        val output = folder.root.resolve("voice.wav")
        val id = call("extract", AudioExtractParams(input, output.path, SegmentType.WAV, 22050, 2, 128000, null)) as Long
        // Waiting until the decoder has its first buffer makes sure the cancel hits a running
        // task.
        assertTrue(decoding.await(10, TimeUnit.SECONDS))
        assertEquals(null, call("cancel", id))
        cancelled.countDown()
        // the task leaves the running ones when it ends; Dart never hears that it was written
        val presenter = KoinJavaComponent.get<ProgressPresenter>(AudioExtractorApi::class.java)
        // Polls up to 10 s until the presenter drops the task from itemCache.
        repeat(200) { if (presenter.itemCache.isNotEmpty()) Thread.sleep(50) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(presenter.itemCache.isEmpty())
        assertTrue(results.none { it == listOf(id, 1.0) })
        // A complete WAV would be 44 + 81920 * 4 = 327724 bytes; anything shorter shows the work
        // stopped early.
        assertTrue(output.length() < 44 + 40 * 2048 * 4)
    }

    companion object {
        const val PIGEON = "dev.flutter.pigeon.flutter_module"
    }
}
