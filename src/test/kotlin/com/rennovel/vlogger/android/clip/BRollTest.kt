/*
 * Exercises the editor's B-roll tools under Robolectric: a GIF searched on a local GIPHY server, a
 * sound from a fake MediaStore used as music, and noise reduction of the shot's audio. Before each
 * test, setUp writes the shot's metadata and configs under "5/shots/s1", puts three GIF files on
 * the server, and points the app at the server through a global setting. Each test then opens the
 * editor through the OpenEditors rule and drives it. It pumps the main looper with idleUntil and
 * checks both the view models and the JSON files saved in the shot folder. GatedExtractor's static
 * latch can hold the denoiser's reads, and tearDown always clears it.
 */
package com.rennovel.vlogger.android.clip

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.alibaba.android.arouter.launcher.ARouter
import com.rennovel.vlogger.android.clip.enhance.PickAudioActivity
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.rennovel.vlogger.android.clip.entity.project.Tracks
import com.squareup.picasso.PicassoProvider
import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import server.GiphyServer
import unnamed.CloudEnv
import unnamed.DenoiseErrorCode
import unnamed.DenoiseFailed
import unnamed.GifPickerDialog
import unnamed.EditMenu
import unnamed.OpenEditors
import unnamed.VideoClipCallback
import unnamed.VideoClipListener
import unnamed.JsonUtils
import unnamed.NoiseReductionSuccess
import unnamed.ShotJsonStore
import unnamed.PcmUtils
import com.google.android.exoplayer2.Player
import java.nio.ByteOrder
import java.util.Collections
import org.robolectric.shadows.ShadowAudioTrack
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.asr.Sentence
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import unnamed.StorageFolders
import org.robolectric.shadows.ShadowToast

/** The editor's B-roll tools: GIFs searched on GIPHY, a sound of the device as music, and noise reduction of the shot's audio. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [BRollTest.GatedExtractor::class])
class BRollTest {
    /**
     * Each test opens its editor with editors.open(shotPath).get(), which yields the
     * VideoClipActivity for the shot.
     */
    @get:Rule
    val editors = OpenEditors()

    /** Robolectric's extractor reading one 7-byte AAC frame at a time (as NoiseReductionTest's), which can hold a running job's reads until the test lets them go. */
    @Implements(MediaExtractor::class)
    class GatedExtractor : ShadowMediaExtractor() {
        // When gate is set, each read first waits on it for up to 10 s, and reading carries on
        // even if the latch is never counted down; a null gate does not wait. Each call reads into
        // a 7-byte buffer, so it returns at most one frame; for example, a 21-byte track gives
        // three reads of 7. On a non-negative count the frame is copied to the caller's buffer at
        // offset, with position and limit framing exactly those bytes. A negative count is passed
        // on without touching the buffer.
        @Implementation
        override fun readSampleData(buffer: ByteBuffer, offset: Int): Int {
            gate?.await(10, TimeUnit.SECONDS)
            val frame = ByteBuffer.allocate(7)
            return super.readSampleData(frame, 0).also { if (it >= 0) buffer.clear().position(offset).put(frame.array(), 0, it).position(offset).limit(offset + it) }
        }

        // Resets every track's read position to 0 through the shadow's private field, whatever
        // timeUs and mode are, so reading after any seek starts again from the first byte.
        @Implementation
        fun seekTo(timeUs: Long, mode: Int) {
            (ShadowMediaExtractor::class.java.getDeclaredField("trackSampleReadPositions").apply { isAccessible = true }.get(this) as IntArray).fill(0)
        }

        // The latch is set on the test thread and read on whichever thread reads samples, so it is
        // volatile for visibility; tearDown sets it back to null.
        companion object {
            @Volatile
            var gate: CountDownLatch? = null
        }
    }

    /** The device's sounds: rows put in MediaStore's audio table. */
    class SoundStore : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA)).apply { rows.forEach { addRow(arrayOf(it.getAsString(MediaStore.Audio.Media.TITLE), it.getAsString(MediaStore.Audio.Media.DATA))) } }
        /**
         * Keeps the values, which must not be null, and returns the same uri it was given.
         */
        override fun insert(uri: Uri, values: ContentValues?) = uri.also { rows.add(values!!) }
        override fun getType(uri: Uri) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        /**
         * setUp registers the provider under MediaStore.AUTHORITY, so the audio picker's queries
         * and this test's inserts go through these rows.
         */
        private val rows = ArrayList<ContentValues>()
    }

    /**
     * A path relative to StorageFolders.internalFolder; every ShotJsonStore call in this class
     * takes this same path.
     */
    private val shotPath = "5/shots/s1"
    /**
     * The Application returned here serves as the context for ARouter, the content resolver, the
     * settings and the files and cache folders.
     */
    private val app = CloudEnv.start()
    /**
     * A getter, so the folder is resolved against internalFolder each time it is read.
     */
    private val shotFolder get() = File(StorageFolders.internalFolder, shotPath)
    /**
     * The server's root() folder holds the GIFs it serves, by file name; deleting a file there
     * makes that GIF's download fail.
     */
    private val giphy = GiphyServer(0, Files.createTempDirectory("giphy").toFile())

    /**
     * Signs in and registers the providers and the GIPHY host before any editor opens, and writes
     * the shot's files ahead of openEditor, which reads them.
     */
    @Before
    fun setUp() {
        CloudEnv.signIn("u5")
        ARouter.init(app)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.setupContentProvider(SoundStore::class.java, MediaStore.AUTHORITY)
        // url() with any trailing slash removed is stored under the app's GIPHY host setting.
        Settings.Global.putString(app.contentResolver, "com.rennovel.vlogger.giphy_host", giphy.url().removeSuffix("/"))
        // Gives the shot a 10,000 ms duration.
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920, duration = 10_000))
        ShotJsonStore.writeShotConfigs(shotPath, ShotConfigs(versionCode = 4, captionEnabled = false, autoTrimEnabled = false, asrLanguageCode = "en-US", aiTranslateType = AiTranslateType.None, targetLanguageCode = null))
        // Three GIFs on GIPHY, of two 1x1 frames shown 100 and 200 ms.
        for (name in listOf("cat_dance", "dog_run", "happy_cat")) File(giphy.root(), "$name.gif").writeBytes(gif)
    }

    /**
     * Clears the latch so a later test's reads do not wait, then stops the server.
     */
    @After
    fun tearDown() {
        GatedExtractor.gate = null
        giphy.stop()
    }

    /**
     * Pairs of hex digits turned into bytes; the same array is written for all three names, and
     * the first test compares the saved clip's file with it byte for byte.
     */
    private val gif = ("474946383961" + "01000100" + "800000" + "ff0000" + "0000ff" +
        "21f904000a000000" + "2c000000000100010000" + "0202440100" +
        "21f9040014000000" + "2c000000000100010000" + "02024c0100" + "3b").chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    /**
     * Runs up to 1000 rounds of idling the main looper, checking done and sleeping 10 ms, about 10
     * s of sleeps in all, then fails naming what never happened; background work can progress
     * during the sleeps.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        error("never: $what")
    }

    private fun openEditor(): VideoClipActivity {
        val activity = editors.open(shotPath).get()
        // A non-null gifClips list marks the end of the shot's clip loading, even when the list is
        // empty.
        idleUntil("the shot's clips load") { activity.editorViewModel().gifClips.value != null }
        // shotVideoMetadata.json holds no duration: the shot's video gives it to the editor (its player, not in the build yet).
        activity.projectViewModel().metadata.duration = 10_000
        return activity
    }

    /** The GIF picker as the editor's Stickers menu opens it (VideoClipListener, mode 17). */
    private fun openGifPicker(activity: VideoClipActivity): GifPickerDialog {
        // Runs the Stickers menu action, then idles the looper so the dialog fragment is committed
        // before it is looked up by its tag.
        VideoClipListener(activity, 17)(EditMenu.Stickers)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("giphy_dialog") as GifPickerDialog
        idleUntil("the trending GIFs show") { dialog.shownTerm == "" }
        return dialog
    }

    /**
     * Types the word and fires the keyboard's search action, then waits until the dialog reports
     * that word as shown. It returns the result titles in order, and every result must carry a
     * title.
     */
    private fun search(dialog: GifPickerDialog, word: String): List<String> {
        dialog.searchInput.setText(word)
        dialog.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil("the GIFs for $word show") { dialog.shownTerm == word }
        return dialog.results.map { it.title!! }
    }

    /**
     * Treats each child of the result list as a TextView and clicks the only one whose text equals
     * title; it throws if there is no match or more than one.
     */
    private fun pick(dialog: GifPickerDialog, title: String) =
        (0 until dialog.resultList.childCount).map { dialog.resultList.getChildAt(it) as TextView }.single { it.text == title }.performClick()

    @Test
    fun aGifSearchedByAWordAndPickedBecomesAGifClipOfTheShot() {
        val activity = openEditor()
        val dialog = openGifPicker(activity)
        assertEquals(3, dialog.results.size)

        // The match ignores case: "CAT" finds the two names containing "cat" and leaves out
        // dog_run.
        assertEquals(listOf("cat_dance", "happy_cat"), search(dialog, "CAT"))
        assertEquals(emptyList<String>(), search(dialog, "zebra"))
        // Searching again restores the "cat" results, so happy_cat is in the list to be picked.
        search(dialog, "cat")
        pick(dialog, "happy_cat")
        idleUntil("the GIF clip is added") { activity.editorViewModel().gifClips.value!!.isNotEmpty() }

        val clip = activity.editorViewModel().gifClips.value!!.single()
        assertArrayEquals(gif, File(shotFolder, clip.filePath).readBytes())
        // The clip lasts one loop of its GIF, and is saved with the shot's clips, on a track and as the shot's asset.
        assertEquals(300L, clip.duration)
        assertEquals(clip.uuid, ShotJsonStore.readClips(shotPath)!!.gifClips.single().uuid)
        // tracks.json holds exactly one track, and that track holds only this clip.
        assertEquals(listOf(listOf(clip.uuid)), JsonUtils.fromJson(Tracks::class.java, File(shotFolder, "tracks.json").readText())!!.trackList)
        // The asset is registered under the GIF's title.
        assertEquals(clip.filePath, activity.editorViewModel().shotAssetManager.getAssetPath("happy_cat"))
    }

    @Test
    fun aPickedGifThatCannotBeDownloadedAddsNoClip() {
        val activity = openEditor()
        val dialog = openGifPicker(activity)
        // The file is removed after the list has loaded, so dog_run still shows but its download
        // fails.
        File(giphy.root(), "dog_run.gif").delete()

        pick(dialog, "dog_run")
        idleUntil("the failed download is told") { ShadowToast.shownToastCount() > 0 }

        assertEquals("gif create fail reason is download fail", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Any>(), activity.editorViewModel().gifClips.value)
        // The picked GIF leaves no file behind in the shot folder.
        assertFalse(File(shotFolder, "gif-dog_run.gif").exists())
    }

    /**
     * Collects the Compose semantics nodes under the activity's decor view.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> = unnamed.composeNodes(activity.window.decorView)

    /**
     * The node's text values, or an empty list when the node has no Text property.
     */
    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The audio picker as the editor's Sounds menu opens it (VideoClipListener, mode 17), shown until it answers. */
    private fun pickSound(activity: VideoClipActivity, choose: (PickAudioActivity) -> Unit) {
        VideoClipListener(activity, 17)(EditMenu.Sounds)
        val request = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PickAudioActivity::class.java, request.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        choose(picker)
        assertTrue(picker.isFinishing)
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun aSoundOfTheDevicePickedBecomesTheShotsMusicClip() {
        // A 64-byte file holding the values 0 to 63.
        val sound = File(app.filesDir, "Music/beat.m4a").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64) { it.toByte() }) }
        app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Audio.Media.TITLE, "Beat")
            put(MediaStore.Audio.Media.DATA, sound.path)
        })
        // The copy in the shot's folder is a 4 s AAC track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(File(shotFolder, "audio-beat.m4a").path),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2).apply { setLong(MediaFormat.KEY_DURATION, 4_000_000) }, ByteArray(16))
        val activity = openEditor()

        pickSound(activity) { picker ->
            val row = nodes(picker).single { "Beat" in texts(it) }
            // Invokes the row's click action from its semantics, without a touch event.
            row.config[SemanticsActions.OnClick].action!!.invoke()
        }
        idleUntil("the music clip is added") { !activity.editorViewModel().audioClips.value.isNullOrEmpty() }

        val clip = ShotJsonStore.readClips(shotPath)!!.audioClips.single()
        assertEquals("audio-beat.m4a", clip.filePath)
        // The 4,000,000 µs track duration becomes 4,000 ms, and the clip starts at 0.
        assertEquals(0L to 4_000L, clip.pts to clip.duration)
        // The copy in the shot folder holds the device file's bytes unchanged.
        assertArrayEquals(sound.readBytes(), File(shotFolder, clip.filePath).readBytes())
        assertEquals(listOf(listOf(clip.uuid)), JsonUtils.fromJson(Tracks::class.java, File(shotFolder, "tracks.json").readText())!!.trackList)
    }

    @Test
    fun aSoundWhoseFileNameHasNoExtensionBecomesTheShotsMusicClipToo() {
        // The copy's name is "audio-" plus the file name, so "beat" becomes "audio-beat", as
        // "beat.m4a" became "audio-beat.m4a".
        val sound = File(app.filesDir, "Music/beat").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64) { it.toByte() }) }
        app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Audio.Media.TITLE, "Beat")
            put(MediaStore.Audio.Media.DATA, sound.path)
        })
        val activity = openEditor()

        pickSound(activity) { picker -> nodes(picker).single { "Beat" in texts(it) }.config[SemanticsActions.OnClick].action!!.invoke() }
        idleUntil("the music clip is added") { !activity.editorViewModel().audioClips.value.isNullOrEmpty() }

        assertEquals("audio-beat", ShotJsonStore.readClips(shotPath)!!.audioClips.single().filePath)
    }

    @Test
    fun withNoSoundOnTheDeviceThePickerSaysSoAndTheShotKeepsNoMusic() {
        val activity = openEditor()

        pickSound(activity) { picker ->
            assertTrue(nodes(picker).any { "No sounds on this device" in texts(it) })
            // Backing out has to finish the picker, or pickSound's isFinishing check fails.
            picker.onBackPressedDispatcher.onBackPressed()
        }
        // No event marks that nothing was added, so the looper is idled a fixed 20 times before
        // checking.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        assertTrue(activity.editorViewModel().audioClips.value.isNullOrEmpty())
        assertTrue(ShotJsonStore.readClips(shotPath)?.audioClips.isNullOrEmpty())
    }

    /** The shot's video, whose audio is [frames] frames of stereo AAC-LC (see NoiseReductionTest). */
    private fun shotVideo(video: File = File(shotFolder, "original_video.mp4"), frames: Int = 3): File {
        // The file itself is 16 zero bytes; the registered track for its path supplies frames
        // copies of one 7-byte frame. That size matches GatedExtractor's 7-byte reads, so with
        // frames = 3 the 21 bytes come back as three reads.
        video.apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        val frame = "00c800b433c1c0".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2).apply {
            setInteger(MediaFormat.KEY_AAC_PROFILE, 2)
            setLong(MediaFormat.KEY_DURATION, 46_000)
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.path), format, ByteArray(frames * frame.size) { frame[it % frame.size] })
        return video
    }

    @Test
    fun theChipsNoiseReductionDenoisesTheShotsAudioWhichThePreviewMixesInAtTheLevel() {
        // The shot's video stays where it was recorded, as its metadata's media path says (ShotPathSaver hands it to the noise reduction).
        val recorded = shotVideo(File(app.filesDir, "DCIM/VID_1.mp4"))
        // To the preview's player, the video's sound is a WAV of 1 s of stereo 44.1 kHz samples at 1000.
        PcmUtils.pcmToWav(File(app.cacheDir, "own.pcm").apply { writeBytes(ByteArray(44100 * 4) { if (it % 2 == 0) 0xe8.toByte() else 3 }) }, recorded, 44100, true)
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920, duration = 10_000, mediaPath = recorded.path))
        // The denoised audio that comes back, as the preview's extractor reads it: 40 frames (0.93 s); no file yet (a shot with one opens denoised).
        val denoised = shotVideo(File(shotFolder, "denoise.aac"), frames = 40).apply { delete() }
        // Its words, which the editor's screen needs to show.
        ShotJsonStore.writeAsr(shotPath, arrayOf(Sentence("Hello", listOf(Phrase("Hello", 0, 400)), 0, 400)), false)
        ShotJsonStore.writeCaptions(shotPath, listOf(Caption(listOf(Line(listOf(Phrase("Hello", 0, 400)))))))
        // What the preview's audio output is handed.
        val played = Collections.synchronizedList(mutableListOf<ByteArray>())
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> played.add(data.copyOf()) }
        unnamed.idleComposeDispatcher()
        val activity = openEditor()
        unnamed.idleUntil { nodes(activity).any { "Noise reduction" in texts(it) } }

        unnamed.tapText(activity, "Noise reduction")
        unnamed.tapText(activity, VideoNoiseReductionLevel.MIDDLE.name)
        val dialog = activity.noiseReductionDialog!!
        assertTrue(dialog.isAdded)
        val state = activity.noiseReductionViewModel().playbackState
        idleUntil("the noise reduction ends") { state.value is NoiseReductionSuccess }

        // The success carries the denoised file's path, the MIDDLE level and true.
        assertEquals(NoiseReductionSuccess(denoised.path, VideoNoiseReductionLevel.MIDDLE, true), state.value)
        // What came back is what the server holds for the upload of the shot's audio (the stand-in has no model).
        assertArrayEquals(File(CloudEnv.server.root(), "audio/u5").listFiles()!!.single().readBytes(), denoised.readBytes())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        // The editor takes the level (VideoClipListener mode 8): the shot's export mixes the denoised audio at half strength.
        assertEquals(0.5f, ShotJsonStore.readShotVideoMetadata(shotPath).denoiseStrength)
        assertEquals("Noise reduced", ShadowToast.getTextOfLatestToast())
        // The preview, played from 100 ms on (the seek lets go of what its audio had taken in before): the shot's sound
        // and the denoised audio mixed half and half (the denoised samples lie around 0) until the denoised audio ends at 929 ms.
        played.clear()
        activity.seekTo(100)
        activity.player!!.play()
        unnamed.idleUntil { activity.player!!.exoPlayer.playbackState == Player.STATE_ENDED }
        // Concatenates every played chunk and reads it as little-endian 16-bit samples.
        val samples = ByteBuffer.wrap(played.reduce(ByteArray::plus)).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().let { out -> ShortArray(out.remaining()).also { out.get(it) } }
        // From 100 ms to the WAV's end at 1,000 ms is 900 ms: 2 × 44,100 × 0.9 = 79,380 samples.
        assertEquals(2 * 44100 * 900 / 1000, samples.size)
        // The first 800 ms, 70,560 samples, average about 500, which is 1000 mixed half and half
        // with denoised samples near 0.
        assertEquals(500.0, samples.take(2 * 44100 * 800 / 1000).average(), 50.0)
        // The last 70 ms, 6,174 samples, cover 930 to 1,000 ms; the denoised audio has ended by
        // then, so only the shot's sound at 1000 plays.
        assertTrue(samples.takeLast(2 * 44100 * 70 / 1000).all { it == 1000.toShort() })
    }

    @Test
    fun aDenoisedShotOpenedAgainMixesItsDenoisedAudioAtTheSavedLevel() {
        // Registers the default original_video.mp4 in the shot folder with three frames.
        shotVideo()
        // Denoised before at MIDDLE: its denoised audio and the level's strength are saved with the shot.
        shotVideo(File(shotFolder, "denoise.aac"), frames = 40)
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920, duration = 10_000, denoiseStrength = 0.5f))
        // Its words, without which the editor's load stops before the step.
        ShotJsonStore.writeAsr(shotPath, arrayOf(Sentence("Hello", listOf(Phrase("Hello", 0, 400)), 0, 400)), false)
        val activity = openEditor()
        val denoise = activity.noiseReductionViewModel()
        idleUntil("the editor takes the saved level") { denoise.noiseReductionLevel.value != null }

        assertEquals(VideoNoiseReductionLevel.MIDDLE, denoise.noiseReductionLevel.value)
        // The player's decoder is set up, and its strength matches the saved 0.5.
        assertTrue(denoise.player!!.decoderState.faad != null)
        assertEquals(0.5f, denoise.player!!.decoderState.strength)
    }

    @Test
    fun closingTheDialogCancelsTheNoiseReduction() {
        shotVideo()
        val activity = openEditor()
        // Set after the editor has loaded, so only the reads that follow wait on it.
        GatedExtractor.gate = CountDownLatch(1)

        // Starts noise reduction at MIDDLE through the editor's callback.
        VideoClipCallback(activity, 0)(VideoNoiseReductionLevel.MIDDLE)
        val viewModel = activity.noiseReductionViewModel()
        idleUntil("the dialog shows the noise reduction") { viewModel.audioDenoiser != null && activity.noiseReductionDialog!!.isAdded }
        val dialog = activity.noiseReductionDialog!!
        dialog.requireView().requireViewById<View>(com.rennovel.blink.android.R.id.button_close).performClick()
        // The latch is released only after the denoiser is marked cancelled, so the held read
        // resumes in a job that has already been cancelled.
        idleUntil("the cancel reaches the denoiser") { viewModel.audioDenoiser!!.cancelled }
        GatedExtractor.gate!!.countDown()
        idleUntil("the noise reduction ends") { viewModel.playbackState.value is DenoiseFailed }

        assertEquals(DenoiseFailed(DenoiseErrorCode.UserCancelled), viewModel.playbackState.value)
        // The editor's result handler (VideoClipListener mode 8) lets the dialog go and, the user having cancelled, shows no retry message.
        assertFalse(dialog.isAdded)
        assertEquals(null, activity.noiseReductionDialog)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        // A cancelled run leaves no denoise.aac in the shot folder.
        assertFalse(File(shotFolder, "denoise.aac").exists())
    }
}
