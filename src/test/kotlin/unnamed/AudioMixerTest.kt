/*
 * Runs AudioMixer over small WAV and AAC tracks at low sample rates, so each expected sample can
 * be worked out by hand. Tracks are given as TrackInfo entries; prepareAudio sets the output rate
 * and channels and converts sources whose format differs; mixAudio and mixBgm then add samples
 * into a destination byte array. Every setup and assertion uses 16-bit little-endian PCM. folders
 * runs before each test so no cached entry from an earlier test is reused, and clearCodecs removes
 * the AAC decoder afterwards.
 */
package unnamed

import android.media.MediaFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Mixing tracks into 16-bit PCM: placed at their position, scaled by their volume, clamped, converted first when their format differs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AudioMixerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun folders() {
        StorageFolders.initFolders(RuntimeEnvironment.getApplication())
        RequestCacheUtil.clearCaches()
    }

    @After
    fun clearCodecs() = ShadowMediaCodec.clearCodecs()

    /**
     * Encodes the samples as 16-bit little-endian bytes; shorts below reverses it.
     */
    private fun bytes(samples: ShortArray): ByteArray =
        ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(samples) }.array()

    private fun shorts(bytes: ByteArray) =
        ShortArray(bytes.size / 2).also { ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(it) }.toList()

    /** A WAV file written by the app's own PcmUtils. */
    private fun wav(name: String, rate: Int, stereo: Boolean, samples: ShortArray): String {
        val pcm = folder.root.resolve("$name.pcm").apply { writeBytes(bytes(samples)) }
        return folder.root.resolve("$name.wav").also { PcmUtils.pcmToWav(pcm, it, rate, stereo) }.path
    }

    /**
     * The volume is stored in the track's speed field and the file path in title.
     */
    private fun track(path: String, positionUs: Long, durationUs: Long, volume: Double = 1.0) = TrackInfo().apply {
        title = path
        position = positionUs
        duration = durationUs
        speed = volume
    }

    @Test
    fun mixesATrackFromItsPositionAtItsVolumeAndClamps() {
        // 1000 Hz mono: the track starts at sample 10, its first 10 samples are quiet
        val samples = ShortArray(100) { if (it < 10) 2000 else 30000 }
        val mixer = AudioMixer()
        mixer.setAudioInfos(listOf(track(wav("voice", 1000, false, samples), 10_000, 100_000, 0.5)))
        mixer.prepareAudio(1000, 1)
        val dst = bytes(ShortArray(32) { 20000 })
        mixer.mixAudio(0, 64, dst)
        // Sample 10 is where the track starts (10 ms at 1000 Hz). Samples 10-19 add 2000 * 0.5 to
        // 20000, giving 21000; from sample 20 on, 20000 + 15000 = 35000 is clamped to 32767.
        assertEquals(List(10) { 20000.toShort() } + List(10) { 21000.toShort() } + List(12) { 32767.toShort() }, shorts(dst))
    }

    @Test
    fun aRepeatedTrackPlaysAgainPastItsEnd() {
        val mixer = AudioMixer()
        // Four samples at 1000 Hz last 4 ms, so the duration is 4000 µs and the track takes 8
        // bytes.
        val loop = track(wav("loop", 1000, false, shortArrayOf(100, 200, 300, 400)), 0, 4_000)
        mixer.setAudioInfos(listOf(loop.apply { mode = PlaybackMode.REPEAT_RANGE }))
        mixer.prepareAudio(1000, 1)
        // bytes 16..24 lie one loop past the track's 8 bytes; played once, it would be silent there
        val dst = ByteArray(8)
        // Byte 16 is sample 8, exactly two loops in, so the output starts again at 100.
        mixer.mixAudio(16, 24, dst)
        assertEquals(listOf<Short>(100, 200, 300, 400), shorts(dst))
    }

    @Test
    fun convertsOtherFormatsToPcmFirstAndDeletesThemAfter() {
        // a stereo 2000 Hz WAV becomes mono 1000 Hz; an AAC track is decoded
        val stereo = wav("stereo", 2000, true, ShortArray(400) { if (it % 2 == 0) 1000 else 3000 })
        val aac = folder.root.resolve("music.m4a").path
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(aac), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 1000, 1), bytes(ShortArray(50) { 100 }))
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(4096, 4096) { i, o -> o.put(i) })
        val tracks = listOf(track(stereo, 0, 100_000), track(aac, 0, 0))
        val mixer = AudioMixer()
        mixer.setAudioInfos(tracks)
        mixer.prepareAudio(1000, 1)
        // The converted file's path is stored in subtitle: 100 samples * 2 bytes = 200 bytes.
        assertEquals(200L, File(tracks[0].subtitle).length())
        // the decoded track's length gives its duration
        assertEquals(50_000L, tracks[1].duration)

        val dst = ByteArray(8)
        mixer.mixAudio(0, 8, dst)
        // The stereo pair (1000 + 3000) / 2 gives 2000, and the AAC track adds 100.
        assertEquals(List(4) { 2100.toShort() }, shorts(dst))

        mixer.deleteTempFiles()
        // deleteTempFiles removes every converted file recorded in subtitle.
        assertFalse(tracks.any { File(it.subtitle).exists() })
    }

    @Test
    fun backgroundMusicIsResampledWhileMixed() {
        val music = wav("bgm", 2000, false, ShortArray(200) { 1200 })
        val mixer = AudioMixer()
        mixer.setAudioInfos(listOf(track(music, 0, 100_000)))
        mixer.sampleRate = 1000
        val dst = bytes(ShortArray(4) { 300 })
        // The 2000 Hz music is read at the mixer's 1000 Hz rate and added to the destination: 300
        // + 1200 = 1500 in each of the four samples.
        mixer.mixBgm(0, 8, dst, 1, 1000)
        assertEquals(List(4) { 1500.toShort() }, shorts(dst))
    }

    @Test
    fun speedStretchesAWavTrackThroughSoundTouch() {
        // One second at 8000 Hz of a sawtooth rising by 400 per sample and wrapping every 50
        // samples.
        val voice = wav("slow", 8000, false, ShortArray(8000) { (it % 50 * 400).toShort() })
        val before = File(voice).length()
        val info = track(voice, 1_000, 1_000_000)
        val mixer = AudioMixer()
        mixer.setAudioInfos(listOf(info))
        mixer.prepareAudio(8000, 1)
        mixer.applySpeed(2f)
        // applySpeed(2f) doubles the stored timing: position 1000 becomes 2000 and duration
        // 1,000,000 becomes 2,000,000.
        assertEquals(2_000L, info.position)
        assertEquals(2_000_000L, info.duration)
        // the file at the same path now plays about twice as long
        val ratio = (File(voice).length() - 44).toDouble() / (before - 44)
        assertTrue("ratio $ratio", ratio in 1.8..2.2)
        assertEquals(8000, CharClassifier.readWavInfo(voice)!!.sampleRate)
    }
}
