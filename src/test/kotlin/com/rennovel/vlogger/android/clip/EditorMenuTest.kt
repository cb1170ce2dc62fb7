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
import unnamed.EditAction
import unnamed.JsonUtils
import unnamed.OpenEditors
import unnamed.ShotJsonStore
import unnamed.StorageFolders

/** The editor's trim and AI zoom menus, applied through the screen's edit action and saved with the shot when the editor closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditorMenuTest {
    @get:Rule
    val editors = OpenEditors()

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val shotPath = "1/shots/m1"
    private val folder get() = File(StorageFolders.internalFolder, shotPath)
    // One word every 500 ms from 2 s, each 400 ms long, after an "um" and a long pause.
    private val words = listOf("so", "this", "is", "the", "best", "part,", "ever").mapIndexed { i, word -> Phrase(word, 2000L + 500L * i, 400L) }

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        ARouter.init(app)
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920))
        ShotJsonStore.writeShotConfigs(shotPath, ShotConfigs(captionEnabled = true, autoTrimEnabled = false, asrLanguageCode = "en-US", aiTranslateType = AiTranslateType.None, targetLanguageCode = null))
        val phrases = listOf(Phrase("Hello", 0, 400), Phrase("um", 400, 300)) + words
        ShotJsonStore.writeAsr(shotPath, arrayOf(Sentence("Hello um", phrases.take(2), 0, 700), Sentence("so this is the best part, ever", words, 2000, 3400)), false)
        ShotJsonStore.writeCaptions(shotPath, listOf(Caption(listOf(Line(phrases.take(2)))), Caption(listOf(Line(words)))))
    }

    private fun openEditor(): ActivityController<VideoClipActivity> {
        val controller = editors.open(shotPath)
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            val captions = controller.get().getCaptionEditViewModel()
            if (captions.blocksData.value != null && captions.loadedEvent.value != null) return controller
            Thread.sleep(10)
        }
        error("the shot's captions and zooms never loaded")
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
    fun trimmingSilencesCutsThePausesAndFillersFromThePreviewAndTheShot() {
        val controller = openEditor()
        val activity = controller.get()

        activity.onEditAction(EditAction.AutoTrim)
        shadowOf(Looper.getMainLooper()).idle()

        // The pause over a second (700..2000) and the filler are cut from the preview; the short pauses between words stay.
        assertEquals(listOf(400L..699L, 700L..1999L), activity.player!!.trimmedRanges)
        val trimmed = activity.getCaptionEditViewModel().blocksData.value!!.filter { it.deleted }.map { it.text to it.start }
        assertEquals(listOf("um" to 400L, "" to 700L), trimmed)
        assertEquals(Trim(mutableListOf(), mutableListOf(400L), mutableListOf(), mutableListOf(Silence(700, 1300))), savedOnClose("trim.json", Trim::class.java, controller))
    }

    @Test
    fun theAiZoomOfTheShotIsAppliedOnItsWordsAndCancelled() {
        File(folder, "zoom.json").writeText(JsonUtils.toJson(Zoom::class.java, Zoom(listOf(ZoomRange("the best part", 1)), emptyList(), emptyList()))!!)
        val controller = openEditor()
        val activity = controller.get()
        val planner = activity.getCaptionEditViewModel().autoZoomPlanner

        activity.onEditAction(EditAction.AiZoom)
        shadowOf(Looper.getMainLooper()).idle()
        // "the best part" zooms in from 3.5 s and back at 4.9 s.
        assertEquals(listOf(3500L, 4900L), planner.zoomKeyframes.map { it.startTime })

        activity.onEditAction(EditAction.UndoAiZoom)
        assertEquals(emptyList<Any>(), planner.zoomKeyframes)
        val saved = savedOnClose("zoom.json", Zoom::class.java, controller)
        assertEquals(listOf(ZoomRange("the best part", 1)), saved.zoomRanges)
        assertEquals(emptyList<Any>(), saved.autoKeyframes)
    }
}
