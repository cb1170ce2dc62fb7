/*
 * Exercises the PAG text edit panel: a PAG text is selected, the panel opened from the bottom
 * menu, the text cleared, another template picked and the edit confirmed. setUp writes a captioned
 * shot plus one PAG text clip, pag1, in template Text-01 with style 3, on its own track and placed
 * by transform 1. The helpers read Compose semantics nodes under one given view only. The menu is
 * therefore searched in the decor view and the panel in textEditPanel. A click runs a node's
 * OnClick and advances the looper by 100 ms. The test ends by reading the saved clip back from the
 * shot's JSON.
 */
package com.rennovel.vlogger.android.clip

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.alibaba.android.arouter.launcher.ARouter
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
import com.rennovel.vlogger.android.clip.entity.project.Tracks
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.Translation
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.JsonUtils
import unnamed.OpenEditors
import unnamed.ShotJsonStore
import unnamed.StorageFolders
import unnamed.idleComposeDispatcher
import unnamed.idleUntil

/** The editor's PAG text panel (EditMode.REVISE_PAG_TEXT) on a shot with a PAG text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagTextEditTest {
    /**
     * Opens editor activities for a shot path; open(shotPath).get() yields the activity.
     */
    @get:Rule
    val editors = OpenEditors()

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Its own shot folder, separate from the other editor tests' folders.
     */
    private val shotPath = "1/shots/p1"

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        ARouter.init(app)
        idleComposeDispatcher()
        // A 1080x1920 shot lasting 5000 ms.
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920, duration = 5_000))
        ShotJsonStore.writeShotConfigs(shotPath, ShotConfigs(versionCode = 4, captionEnabled = true, autoTrimEnabled = false, asrLanguageCode = "en-US", aiTranslateType = AiTranslateType.None, targetLanguageCode = null))
        // Start and length in ms: "Hello" covers 0–400 and "world" 400–800.
        ShotJsonStore.writeAsr(shotPath, arrayOf(Sentence("Hello world", listOf(Phrase("Hello", 0, 400), Phrase("world", 400, 400)), 0, 800)), false)
        ShotJsonStore.writeCaptions(shotPath, listOf(Caption(listOf(Line(listOf(Phrase("Hello", 0, 400), Phrase("world", 400, 400)))))))
        // A PAG text in the first template over the shot's first two seconds, in the middle of the frame.
        ShotJsonStore.writeClips(Clips(artisticTextClips = mutableListOf(PagStyledTextClip("Text-01", 3, "Hi", uuid = "pag1", duration = 2_000, transformId = 1))), shotPath)
        // Style 3 is the one the clip names; textColor -1 is 0xFFFFFFFF as a signed int, opaque
        // white.
        ShotJsonStore.writePagStyles(shotPath, listOf(PagStyleTemplate(id = 3, textColor = -1)))
        // The tracks and transforms files go into the same folder ShotJsonStore writes the shot's
        // other JSON to.
        val folder = File(StorageFolders.internalFolder, shotPath)
        // One track holding the clip's uuid, pag1.
        File(folder, "tracks.json").writeText(JsonUtils.toJson(Tracks::class.java, Tracks(listOf(listOf("pag1"))))!!)
        File(folder, "transforms.json").writeText(JsonUtils.toJson(Array<Transform>::class.java, arrayOf(Transform(1, Translation(0.5f, 0.5f), Scale(1f, 1f), Rotation(0f))))!!)
    }

    /**
     * Unlike a search over every window, this reads only the Compose hosts inside this view's own
     * tree.
     */
    private fun nodes(view: View): List<SemanticsNode> {
        // Stops descending at each Compose host view; a view that is neither a host nor a group
        // contributes nothing.
        fun roots(view: View): List<RootForTest> = (view as? RootForTest)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { roots(group.getChildAt(it)) } }.orEmpty()
        // Flattens a semantics tree in preorder, the node before its children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return roots(view).flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    /**
     * config[...] throws when the node has no OnClick action, so this is only for clickable nodes.
     */
    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * True when any of the node's Text strings equals text exactly.
     */
    private fun SemanticsNode.says(text: String) = config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }

    @Test
    fun aPagTextsNewTextAndTemplateFromTheMenuAreSavedWithTheShotAndAnEmptyTextShowsThePlaceholder() {
        val activity = editors.open(shotPath).get()
        val viewModel = activity.editorViewModel()
        // Three conditions: the PAG clips are loaded, the tracks are loaded, and the bottom menu,
        // found by its "Media" item, is on screen.
        idleUntil { viewModel.pagStyledTextClips.value.orEmpty().isNotEmpty() && viewModel.tracksState.value.isNotEmpty() && nodes(activity.window.decorView).any { it.says("Media") } }
        // single fails unless setUp's one clip loaded as exactly one.
        val clip = viewModel.pagStyledTextClips.value!!.single()

        // The PAG text selected on the timeline, the menu's "Edit template text" opens its panel.
        viewModel.selectClip(clip)
        // Null while the item is not yet in the semantics tree, for example still outside the
        // shown part of the scrolling menu.
        fun menuItem() = nodes(activity.window.decorView).firstOrNull { it.says("Edit template text") && SemanticsActions.OnClick in it.config }
        // Checks the node and its descendants, which finds the scrollable container that holds the
        // Media item.
        fun SemanticsNode.holds(text: String): Boolean = says(text) || children.any { it.holds(text) }
        // Each pass scrolls the container 300 px along x and lets 50 ms of main-looper work run,
        // until the item is composed.
        while (menuItem() == null) {
            nodes(activity.window.decorView).first { SemanticsActions.ScrollBy in it.config && it.holds("Media") }.config[SemanticsActions.ScrollBy].action!!.invoke(300f, 0f)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        click(menuItem()!!)
        // Re-read on every call, because the panel's nodes change after each action.
        fun panel() = nodes(activity.binding.textEditPanel)
        // Text-02 among the panel's template names shows that the template list has been drawn.
        idleUntil { panel().any { it.says("Text-02") } }

        // Emptied, the text's layer shows the placeholder once the picked template is applied.
        fun type(text: String) {
            panel().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        type("")
        // Picking Text-02 applies that template to the clip while its text is empty.
        click(panel().first { it.says("Text-02") && SemanticsActions.OnClick in it.config })
        assertEquals("Text", clip.pagFile.getTextData(clip.pagFile.getEditableIndices(3)[0]).text)
        // The clip's style takes the template's colours (Text-02's pink text).
        assertEquals(0xFFFF4FA3.toInt(), clip.pagStyle.textColor)

        // Typed after the template change, this becomes the clip's final text.
        type("Big news")
        // The panel's confirm is found as its first node with the Button role.
        click(panel().first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button })
        // Confirming writes the clips JSON: the clip keeps uuid pag1 and now carries the new text
        // and template.
        val saved = ShotJsonStore.readClips(shotPath)!!.artisticTextClips.single() as PagStyledTextClip
        assertEquals(listOf("pag1", "Big news", "Text-02"), listOf(saved.uuid, saved.text, saved.pagTemplateId))
    }
}
