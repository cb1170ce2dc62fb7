/*
 * Runs AudioProcessThread on a mono 8000 Hz source to completion through the export helper and
 * checks the file it writes. A WAV music track can be added to the mix, trims can cut the source,
 * and for AAC output a MediaMuxer is created, started before the thread runs and stopped after it
 * finishes. The codecs registered in source and in the AAC test copy buffers unchanged, so each
 * expected sample follows from plain addition, fades and trims.
 */
package unnamed

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** An export's audio: the source's track decoded, a track mixed in, and the result written as WAV or MP3. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AudioProcessThreadTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun folders() {
        StorageFolders.initFolders(RuntimeEnvironment.getApplication())
        RequestCacheUtil.clearCaches()
    }

    @After
    fun clearCodecs() = ShadowMediaCodec.clearCodecs()

    private fun bytes(samples: ShortArray): ByteArray =
        ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(samples) }.array()

    /** A mono 8000 Hz "AAC" source whose decoder passes its 16-bit samples through. */
    private fun source(samples: ShortArray): String {
        val path = folder.root.resolve("clip.mp4").path
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1), bytes(samples))
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(65536, 65536) { i, o -> o.put(i) })
        return path
    }

    /**
     * Builds an AudioConfig, starts the thread and waits up to 20 s for it. The muxer, created
     * only for AAC output, is started before the thread and stopped after the join.
     */
    private fun export(source: String, format: OutputFormat, output: File, music: String?, trims: List<VideoTrimInfo>? = null): AudioProcessThread {
        val muxer = if (format == OutputFormat.AAC) MediaMuxer(output.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4) else null
        val config = AudioConfig().apply {
            sourcePath = source
            outputPath = output.path
            outputFormat = format
            this.muxer = muxer
            // The music track is given a 1,000,000 µs duration, the length of the one-second music
            // file.
            if (music != null) mixer.setAudioInfos(listOf(TrackInfo().apply { title = music; duration = 1_000_000 }))
            trimInfos = trims
            // The encoderReady latch is counted down before the thread starts, so it is already
            // open when AudioProcessThread runs.
            encoderReady.countDown()
        }
        return AudioProcessThread().apply {
            setConfig(config)
            muxer?.start()
            start()
            join(20_000)
            muxer?.stop()
        }
    }

    @Test
    fun mixesATrackIntoTheSourceAndWritesWavOrMp3() {
        // 4000 samples at 8000 Hz are half a second of constant 1000; the music is one second of
        // constant 500.
        val clip = source(ShortArray(4000) { 1000 })
        val pcm = folder.root.resolve("music.pcm").apply { writeBytes(bytes(ShortArray(8000) { 500 })) }
        val music = folder.root.resolve("music.wav").also { PcmUtils.pcmToWav(pcm, it, 8000, false) }.path

        val wav = folder.root.resolve("out.wav")
        val thread = export(clip, OutputFormat.WAV, wav, music)
        assertTrue(thread.completed)
        // the encoder format comes from the decoder's output: AAC-LC with its config
        assertTrue(thread.format!!.containsKey("csd-0"))
        assertEquals(8000, CharClassifier.readWavInfo(wav.path)!!.sampleRate)
        // 8000 bytes after the 44-byte header hold the 4000 output samples.
        val samples = ByteBuffer.wrap(wav.readBytes(), 44, 8000).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        // Over the clip's length every sample is 1000 + 500.
        assertEquals(List(4000) { 1500.toShort() }, List(4000) { samples[it] })

        val mp3 = folder.root.resolve("out.mp3")
        assertTrue(export(clip, OutputFormat.MP3, mp3, music).completed)
        // LAME's first frame follows the 44 reserved bytes: an MPEG-2 layer III sync word
        val head = mp3.readBytes()
        assertEquals(0xff, head[44].toInt() and 0xff)
        assertEquals(0xe0, head[45].toInt() and 0xe0)
    }

    @Test
    fun writesAacIntoTheExportsMuxerAsItIsOrEncoded() {
        // AAC-LC with nothing to mix is copied sample by sample
        val lc = folder.root.resolve("lc.mp4").path
        // With a profile of AAC-LC and no track to mix in, these 300 bytes are expected to reach
        // the file unchanged.
        val frames = ByteArray(300) { it.toByte() }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(lc), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1).apply {
            setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        }, frames)
        val copy = folder.root.resolve("copy.mp4")
        assertTrue(export(lc, OutputFormat.AAC, copy, null).completed)
        assertArrayEquals(frames, copy.readBytes())

        // any other source is decoded and encoded again
        val clip = source(ShortArray(1000) { 700 })
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(65536, 65536) { i, o -> o.put(i) })
        val encoded = folder.root.resolve("encoded.mp4")
        assertTrue(export(clip, OutputFormat.AAC, encoded, null).completed)
        // The copying encoder means the encoded file holds the decoded samples as they were.
        assertArrayEquals(bytes(ShortArray(1000) { 700 }), encoded.readBytes())
    }

    @Test
    fun aTrimEndingInTheLastChunkKeepsOnlyTheRestFadedInFromTheCut() {
        // 1500 samples (187.5 ms) in chunks of 1024 and 476; the first 150 ms are cut, leaving 300
        val clip = source(ShortArray(1500) { 1000 })
        val wav = folder.root.resolve("trimmed.wav")
        assertTrue(export(clip, OutputFormat.WAV, wav, null, listOf(VideoTrimInfo(0, 150_000, "t"))).completed)
        val data = wav.readBytes().copyOfRange(44, wav.length().toInt())
        val samples = ShortArray(data.size / 2).also { ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(it) }
        assertEquals(300, samples.size)
        // the fade (240 frames at 8000 Hz) rises from silence at the cut; what follows it is kept as it was
        assertEquals(0.toShort(), samples[0])
        // A 240-frame fade lasts 30 ms at 8000 Hz, so only the last 300 - 240 = 60 samples keep
        // the full value 1000.
        assertEquals(List(60) { 1000.toShort() }, samples.drop(240))
    }
}
