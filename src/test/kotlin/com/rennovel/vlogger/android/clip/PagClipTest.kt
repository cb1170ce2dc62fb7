/*
 * Checks how the editor loads and draws PAG text clips, and how the AI title is added and then
 * undone. setUp seeds a 5 s portrait shot with settings and one captioned sentence. Each test then
 * adds its own PAG styles, clips, transforms and tracks as JSON before opening the editor.
 * openEditor runs the looper until the captions are loaded and a condition the test supplies
 * holds. views reads the PAG text views afresh from the element transform layer each time.
 * Assertions compare both the views and the JSON read back from the shot folder.
 */
package com.rennovel.vlogger.android.clip

import android.app.Application
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.rennovel.vlogger.android.clip.entity.project.AiTitles
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.asr.Sentence
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Clips
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.rennovel.vlogger.android.clip.entity.project.TitleClip
import com.rennovel.vlogger.android.clip.entity.project.Tracks
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.Translation
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import com.rennovel.vlogger.android.clip.view.PagStyledTextClipView
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.EditAction
import unnamed.JsonUtils
import unnamed.OpenEditors
import unnamed.ShotJsonStore
import unnamed.StorageFolders
import unnamed.idleComposeDispatcher
import unnamed.idleUntil

/** The editor's PAG texts (artistic texts and the AI title) on a shot, as their views show them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagClipTest {
    /**
     * Opens editor activities for a shot path; open(shotPath).get() yields the activity.
     */
    @get:Rule
    val editors = OpenEditors()

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Its own shot folder, separate from the other editor tests' folders.
     */
    private val shotPath = "1/shots/g1"

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        ARouter.init(app)
        idleComposeDispatcher()
        // A 1080x1920 shot lasting 5000 ms; its width is what the PAG canvas width below is taken
        // from.
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920, duration = 5_000))
        ShotJsonStore.writeShotConfigs(shotPath, ShotConfigs(versionCode = 4, captionEnabled = true, autoTrimEnabled = false, asrLanguageCode = "en-US", aiTranslateType = AiTranslateType.None, targetLanguageCode = null))
        // Start and length in ms: "Hello" covers 0–400 and "world" 400–800, the sentence spanning
        // 0 for 800.
        val words = listOf(Phrase("Hello", 0, 400), Phrase("world", 400, 400))
        ShotJsonStore.writeAsr(shotPath, arrayOf(Sentence("Hello world", words, 0, 800)), false)
        ShotJsonStore.writeCaptions(shotPath, listOf(Caption(listOf(Line(words)))))
    }

    /**
     * The loaded event alone does not guarantee the PAG views or clips are ready, so done states
     * what else the test needs.
     */
    private fun openEditor(done: (VideoClipActivity) -> Boolean): VideoClipActivity {
        val activity = editors.open(shotPath).get()
        idleUntil { activity.getCaptionEditViewModel().loadedEvent.value != null && done(activity) }
        return activity
    }

    /**
     * Read on each call, so it reflects views added or removed after the editor opened.
     */
    private fun views(activity: VideoClipActivity): List<PagStyledTextClipView> = activity.binding.elementTransformControlView.pagStyledTextClipViews

    @Test
    fun aShotsPagTextOpensInItsViewWithItsTextAndStyleAtItsCanvasSize() {
        // Style 1: red fill with a blue 3 px stroke; the ARGB literals exceed Int's range as
        // written, hence toInt.
        val style = PagStyleTemplate(1, textColor = 0xFFFF0000.toInt(), strokeEnabled = true, strokeColor = 0xFF0000FF.toInt(), strokeWidth = 3)
        ShotJsonStore.writePagStyles(shotPath, listOf(style))
        // Transform 1 places the text at half the width and 30% of the height, unscaled and
        // unrotated; the clip below names it as its last argument.
        File(StorageFolders.internalFolder, "$shotPath/transforms.json").writeText(JsonUtils.toJson(Array<Transform>::class.java, arrayOf(Transform(1, Translation(0.5f, 0.3f), Scale(1f, 1f), Rotation(0f))))!!)
        // Clip p1: template Text-01, style 1, text "Hi there", from 0 ms for 3000 ms, transform 1.
        ShotJsonStore.writeClips(Clips(artisticTextClips = mutableListOf(PagStyledTextClip("Text-01", 1, "Hi there", "p1", 0, 3_000, 1))), shotPath)
        // tracks.json lists clip uuids per track; here a single track holding p1.
        File(StorageFolders.internalFolder, "$shotPath/tracks.json").writeText(JsonUtils.toJson(Tracks::class.java, Tracks(listOf(listOf("p1"))))!!)

        // Waits until the layer has at least one PAG view.
        val activity = openEditor { views(it).isNotEmpty() }
        // 1000 ms lies inside the clip's 0–3000 span, so after the looper runs the view should
        // show.
        activity.seekTo(1_000)
        shadowOf(Looper.getMainLooper()).idle()

        val view = views(activity).single()
        val clip = view.element!!
        assertEquals("p1", clip.uuid)
        assertEquals(View.VISIBLE, view.visibility)
        // getEditableIndices(3) lists the file's editable layers of that type; the first one
        // carries the clip's text.
        val text = clip.pagFile.getTextData(clip.pagFile.getEditableIndices(3).first())
        // The style's fill colour, stroke flag, stroke colour and width all reach the PAG text
        // data; the width comes back as a float, 3 becoming 3f.
        assertEquals(listOf("Hi there", style.textColor, true, style.strokeColor, 3f), listOf(text.text, text.fillColor, text.applyStroke, text.strokeColor, text.strokeWidth))
        // A portrait shot's PAG texts are 70% of its width wide: 756 of 1080.
        assertEquals(756, clip.canvasWidth)
        // The view's scale times the PAG file's own width is the drawn width, which must match the
        // 756 canvas width within half a pixel.
        assertEquals(756f, view.scaleX * clip.pagFile.width(), 0.5f)
    }

    @Test
    fun theAiTitleIsAddedAsATitleClipSavedWithTheShotAndUndoRemovesItAndItsStyle() {
        // Waits only for the clips to load; this shot has no PAG text to wait for.
        val activity = openEditor { it.editorViewModel().clips != null }
        // The candidate titles are set straight on the view model; the assertions show the first,
        // "Day one", is the one used.
        activity.aiTitleViewModel().aiTitles = AiTitles(1, listOf("Day one", "A walk"))

        // Adding the title completes asynchronously, hence the wait that follows.
        activity.onEditAction(EditAction.AiTitle)
        idleUntil { views(activity).any { it.element is TitleClip } }
        // The title clip is saved in the shot's clips JSON with template Title-01.
        val title = ShotJsonStore.readClips(shotPath)!!.titleClips.single()
        assertEquals(listOf("Day one", "Title-01"), listOf(title.text, title.pagTemplateId))
        // Its style is saved too: the PAG styles list holds exactly the one id the title clip
        // names.
        assertEquals(listOf(title.pagStyleId), ShotJsonStore.readPagStyles(shotPath)!!.map { it.id })
        assertEquals("Day one", views(activity).single().element!!.text)

        // Undo must take away all three: the saved clip, its saved style and its view.
        activity.onEditAction(EditAction.UndoAiTitle)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), ShotJsonStore.readClips(shotPath)!!.titleClips)
        assertEquals(emptyList<Any>(), ShotJsonStore.readPagStyles(shotPath))
        assertEquals(emptyList<Any>(), views(activity))
    }
}
