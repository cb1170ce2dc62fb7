package com.rennovel.vlogger.android.clip

import android.app.Application
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.asr.Sentence
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.rennovel.vlogger.android.clip.entity.project.Silence
import com.rennovel.vlogger.android.clip.entity.project.Trim
import com.rennovel.vlogger.android.clip.entity.project.Zoom
import com.rennovel.vlogger.android.clip.entity.project.ZoomRange
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import unnamed.AlertDialogFragment
import unnamed.AwsCredentialsRefresher
import unnamed.CloudEnv
import unnamed.JsonUtils
import unnamed.OpenEditors
import unnamed.ShotJsonStore
import unnamed.StorageFolders
import unnamed.idleComposeDispatcher
import unnamed.idleUntil
import unnamed.shownTexts
import unnamed.tapText

/** The editor's AI edit sheet (its "AI edit" tab, or the transcript's "AI trim"): each action and its undo, on the shot and saved with it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditorMenuTest {
    @get:Rule
    val editors = OpenEditors()

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val shotPath = "1/shots/m1"
    private val folder get() = File(StorageFolders.internalFolder, shotPath)
    // One word every 500 ms from 3 s, each 400 ms long, after an "um" and a long pause.
    private val words = listOf("so", "this", "is", "the", "best", "part,", "ever").mapIndexed { i, word -> Phrase(word, 3000L + 500L * i, 400L) }

    @Before
    fun setUp() {
        CloudEnv.start()
        CloudEnv.signIn()
        ARouter.init(app)
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        idleComposeDispatcher()
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920))
        ShotJsonStore.writeShotConfigs(shotPath, ShotConfigs(versionCode = 4, captionEnabled = true, autoTrimEnabled = false, asrLanguageCode = "en-US", aiTranslateType = AiTranslateType.None, targetLanguageCode = null))
        val phrases = listOf(Phrase("Hello", 0, 400), Phrase("um", 400, 300)) + words
        ShotJsonStore.writeAsr(shotPath, arrayOf(Sentence("Hello um", phrases.take(2), 0, 700), Sentence("so this is the best part, ever", words, 3000, 3400)), false)
        ShotJsonStore.writeCaptions(shotPath, listOf(Caption(listOf(Line(phrases.take(2)))), Caption(listOf(Line(words)))))
    }

    private fun openEditor(): ActivityController<VideoClipActivity> {
        val controller = editors.open(shotPath)
        val captions = controller.get().getCaptionEditViewModel()
        idleUntil { captions.blocksData.value != null && captions.loadedEvent.value != null && "AI edit" in shownTexts(controller.get()) }
        return controller
    }

    /** Opens the AI edit sheet from the editor's tab and taps [option]. */
    private fun aiEdit(activity: VideoClipActivity, option: String) {
        tapText(activity, "AI edit")
        tapText(activity, option)
    }

    private fun <T> savedOnClose(file: String, type: Class<T>, controller: ActivityController<VideoClipActivity>): T {
        controller.pause().stop().destroy()
        repeat(200) {
            File(folder, file).takeIf { it.exists() }?.let { return JsonUtils.fromJson(type, it.readText())!! }
            Thread.sleep(10)
        }
        error("$file was never saved")
    }

    @Test
    fun theTranscriptsAiTrimCutsThePausesAndFillersFromThePreviewAndTheShotAndUndoKeepsThePauses() {
        val controller = openEditor()
        val activity = controller.get()
        tapText(activity, "Transcript")
        tapText(activity, "AI trim")

        tapText(activity, "Trim silences and fillers")
        // The pause over a second (700..3000) and the filler are cut from the preview; the short pauses between words stay.
        assertEquals(listOf(400L..699L, 700L..2999L), activity.player!!.trimmedRanges)
        val trimmed = activity.getCaptionEditViewModel().blocksData.value!!.filter { it.deleted }.map { it.text to it.start }
        assertEquals(listOf("um" to 400L, "" to 700L), trimmed)
        assertEquals("Trimmed the silences of 1 shot", activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().single().titleText)

        // Its undo keeps the pauses again (the filler stays cut); trimming the silences alone cuts them again.
        tapText(activity, "AI trim")
        tapText(activity, "Restore silences")
        assertEquals(listOf(400L..699L), activity.player!!.trimmedRanges)
        tapText(activity, "AI trim")
        tapText(activity, "Trim silences")
        assertEquals(listOf(400L..699L, 700L..2999L), activity.player!!.trimmedRanges)
        assertEquals(Trim(mutableListOf(), mutableListOf(400L), mutableListOf(), mutableListOf(Silence(700, 2300))), savedOnClose("trim.json", Trim::class.java, controller))
    }

    @Test
    fun theAiZoomOfTheShotIsAskedOfTheServerAppliedOnItsWordsAndRemoved() {
        val controller = openEditor()
        val activity = controller.get()
        val planner = activity.getCaptionEditViewModel().autoZoomPlanner

        aiEdit(activity, "AI zoom")
        // The server zooms over the longest sentence: in at 3 s, back at the end of "ever".
        idleUntil { planner.zoomKeyframes.isNotEmpty() }
        assertEquals(listOf(3000L, 6400L), planner.zoomKeyframes.map { it.startTime })

        aiEdit(activity, "Remove AI zoom")
        assertEquals(emptyList<Any>(), planner.zoomKeyframes)
        val saved = savedOnClose("zoom.json", Zoom::class.java, controller)
        assertEquals(listOf(ZoomRange("so this is the best part, ever", 1)), saved.zoomRanges)
        assertEquals(emptyList<Any>(), saved.autoKeyframes)
    }

    @Test
    fun theAiTitleOfTheShotIsAskedOfTheServerAddedAndRemoved() {
        val activity = openEditor().get()

        aiEdit(activity, "AI title")
        // The server's title is the captions' first five words.
        idleUntil { ShotJsonStore.readClips(shotPath)?.titleClips.orEmpty().isNotEmpty() }
        assertEquals(listOf("Hello um so this is"), ShotJsonStore.readClips(shotPath)!!.titleClips.map { it.text })

        aiEdit(activity, "Remove AI title")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), ShotJsonStore.readClips(shotPath)!!.titleClips)
    }

    @Test
    fun theAiTitleAskedWithTheServerGoneEndsWithoutATitle() {
        val activity = openEditor().get()
        val loading = activity.aiTitleViewModel().flag
        // The storage credentials of an earlier upload are still held, so the upload itself is tried.
        CloudEnv.await { with(AwsCredentialsRefresher()) { refresh() } }

        // The captions' upload fails (its transfer reports the error, then the failed state): the title ends unloaded, with no clip.
        CloudEnv.server.whileGone {
            aiEdit(activity, "AI title")
            idleUntil { loading.value == false }
        }
        assertEquals(emptyList<Any>(), ShotJsonStore.readClips(shotPath)?.titleClips.orEmpty())
    }

    @Test
    fun theAiHighlightsOfTheShotAreAskedOfTheServerShownOnItsCaptionsAndRemoved() {
        val activity = openEditor().get()
        val captions = activity.getCaptionEditViewModel()
        fun highlighted() = captions.captionsData.value!!.flatMap { caption -> caption.lines.flatMap { it.phrases } }.filter { it.highlight }.map { it.text }

        aiEdit(activity, "AI highlights")
        // The server's highlights are the captions' three longest words.
        idleUntil { highlighted().isNotEmpty() }
        assertEquals(listOf("Hello", "this", "best"), highlighted())

        aiEdit(activity, "Remove AI highlights")
        idleUntil { highlighted().isEmpty() }
    }
}
