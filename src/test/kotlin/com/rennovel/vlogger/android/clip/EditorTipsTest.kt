/*
 * Drives the video editor under Robolectric through the caption style panel's first-time tips.
 * setUp seeds one shot folder with a 5 s portrait video, its settings, one recognised sentence and
 * a caption built from the same two phrases. openEditor then waits until that caption's text is
 * drawn. The helpers gather Compose semantics nodes from every window the window manager holds, so
 * popups over the editor are searched too. A click runs a node's OnClick action and then advances
 * the main looper by 100 ms. The one test walks the tips in order: the making tips, the delete
 * tip, the stored flag, then the panel reopened.
 */
package com.rennovel.vlogger.android.clip

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.alibaba.android.arouter.launcher.ARouter
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.asr.Sentence
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.MmkvStorage
import unnamed.OpenEditors
import unnamed.ShotJsonStore
import unnamed.StorageFolders
import unnamed.idleComposeDispatcher
import unnamed.idleUntil

/** The editor's first-time tips, on its route (/app/video_editor) over a shot with captions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditorTipsTest {
    /**
     * Opens editor activities for a shot path; open(shotPath).get() yields the activity each test
     * drives.
     */
    @get:Rule
    val editors = OpenEditors()

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Shot folder relative to the storage root; setUp writes its JSON files there, and the editor
     * is opened on it.
     */
    private val shotPath = "1/shots/t1"

    @Before
    fun setUp() {
        // Folders, MMKV (kept under filesDir/mmkv) and ARouter are set up before any shot file is
        // written or the editor opened.
        StorageFolders.initFolders(app)
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        ARouter.init(app)
        idleComposeDispatcher()
        // A 1080x1920 portrait shot lasting 5000 ms.
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920, duration = 5_000))
        ShotJsonStore.writeShotConfigs(shotPath, ShotConfigs(versionCode = 4, captionEnabled = true, autoTrimEnabled = false, asrLanguageCode = "en-US", aiTranslateType = AiTranslateType.None, targetLanguageCode = null))
        // Phrase arguments are text, start and length in ms: "Hello" covers 0–400 and "world"
        // 400–800, inside a sentence starting at 0 and lasting 800.
        ShotJsonStore.writeAsr(shotPath, arrayOf(Sentence("Hello world", listOf(Phrase("Hello", 0, 400), Phrase("world", 400, 400)), 0, 800)), false)
        ShotJsonStore.writeCaptions(shotPath, listOf(Caption(listOf(Line(listOf(Phrase("Hello", 0, 400), Phrase("world", 400, 400)))))))
    }

    /**
     * Waits for two things: the caption view model's loaded event and "Hello" among the drawn
     * texts, so the Compose tree exists before any node is looked up.
     */
    private fun openEditor(): VideoClipActivity {
        val activity = editors.open(shotPath).get()
        idleUntil { activity.getCaptionEditViewModel().loadedEvent.value != null && "Hello" in texts() }
        return activity
    }

    /** The Compose nodes of every window now shown: the editor's, and the tips' overlays over it. */
    private fun nodes(): List<SemanticsNode> {
        // Descends the view tree and stops at each Compose host (a RootForTest); a view that is
        // neither a host nor a group contributes nothing.
        fun roots(view: View): List<RootForTest> = (view as? RootForTest)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { roots(group.getChildAt(it)) } }.orEmpty()
        // Flattens a semantics tree in preorder, the node before its children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // windowViews holds the root view of each added window, so the tips' overlays are searched
        // along with the activity's own window.
        return WindowManagerGlobal.getInstance().windowViews.flatMap { roots(it) }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    /**
     * A node without a Text property adds nothing, and a node with several strings adds each of
     * them.
     */
    private fun texts() = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun click(text: String) {
        // Picks the first clickable node, in window order, whose texts include this exact string;
        // first throws when no node matches. The 100 ms idle afterwards lets the click's posted
        // work run.
        nodes().first { node -> SemanticsActions.OnClick in node.config && node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun theCaptionStylePanelsTipsShowUntilTheyAreSeen() {
        // The tip strings are read from resources, so the test follows the wording the string
        // files hold.
        val makeTips = app.getString(com.rennovel.blink.android.R.string.tedit_setting_custom_template_tips)
        val deleteTip = app.getString(com.rennovel.blink.android.R.string.tedit_setting_delete_template_tips)
        val activity = openEditor()
        click("Caption style")

        // No custom template yet: the tips on making one, a tap saving the current style as one.
        idleUntil { makeTips in texts() }
        click(makeTips)
        // Tapping the tips saves the current style; the test treats the customTemplateStyles.json
        // file appearing as the template being made.
        idleUntil { File(StorageFolders.internalFolder, "assets/customTemplateStyles.json").exists() }
        // The template is shown as "#" plus its id, so an id of 1 would appear as "#1".
        val number = "#" + activity.getStyleViewModel().getStyleTemplateFlow().value!!.id

        // The first custom template carries the tip on deleting one, over the panel, until a tap puts it away.
        idleUntil { number in texts() && deleteTip in texts() }
        // Once a template exists, the making tips are gone from every window.
        assertFalse(makeTips in texts())
        click(deleteTip)
        idleUntil { deleteTip !in texts() }
        // Dismissing the tip writes FTE_CUSTOM_TEMPLATE as true to MMKV; reading back the false
        // default would mean the flag was not written.
        assertEquals(true, MmkvStorage.getStored("FTE_CUSTOM_TEMPLATE", false))

        // Its flag stored, the panel opened again shows the template without the tip.
        click(app.getString(com.rennovel.blink.android.R.string.general_back))
        // Back closes the panel, taking the template's number off screen before the panel is
        // reopened.
        idleUntil { number !in texts() }
        click("Caption style")
        idleUntil { number in texts() }
        // The flag being set keeps the delete tip hidden even though the template shows again.
        assertFalse(deleteTip in texts())
    }
}
