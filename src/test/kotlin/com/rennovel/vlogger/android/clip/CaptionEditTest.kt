/*
 * Tests the editor's caption handling on shot "1/shots/c1". setUp writes two spoken sentences with
 * matching captions, a template with a fade, dynamic scaling and a lit current word, and a
 * highlight list. The tests drive CaptionEditViewModel at chosen playhead times and apply split,
 * merge and sync through CaptionEditJob. They also work the CaptionEditFragment's Compose buttons
 * and fields, and the style panel's update actions. They check the captions in memory and what
 * ShotJsonStore reads back. Saves run off the test thread, so the saved files are polled; the main
 * looper is idled by hand.
 */
package com.rennovel.vlogger.android.clip

import android.app.Application
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.asr.Sentence
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.AnimationType
import com.rennovel.vlogger.android.clip.entity.project.FontName
import com.rennovel.vlogger.android.clip.entity.project.LineBreakMode
import com.rennovel.vlogger.android.clip.entity.project.TemplateStyle
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import java.io.File
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.CaptionEditFragment
import unnamed.CaptionStyleEditor
import unnamed.CaptionUpdateAction
import unnamed.EventDispatchLambda
import unnamed.OpenEditors
import unnamed.click
import unnamed.clickable
import unnamed.composeNodes
import unnamed.idleUntil
import unnamed.settle
import unnamed.StyleConverters
import unnamed.CaptionEditJob
import unnamed.CaptionEditViewModel
import unnamed.MergeAction
import unnamed.SplitAction
import unnamed.SyncAction
import unnamed.ShotJsonStore
import unnamed.StorageFolders

/** The editor's captions: its caption view model as the editor fills it from the shot, played at the playhead. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CaptionEditTest {
    @get:Rule
    val editors = OpenEditors()

    /**
     * Read afresh on each access from Robolectric's current application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val shotPath = "1/shots/c1"

    @Before
    fun setUp() {
        // Folders are initialised first because every ShotJsonStore write below resolves under
        // internalFolder.
        StorageFolders.initFolders(app)
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        ARouter.init(app)
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920, duration = 5_000))
        ShotJsonStore.writeShotConfigs(shotPath, ShotConfigs(versionCode = 4, captionEnabled = true, autoTrimEnabled = false, asrLanguageCode = "en-US", aiTranslateType = AiTranslateType.None, targetLanguageCode = null))
        // The phrases span 0 to 400 and 400 to 800 ms, then 2,000 to 2,400 and 2,400 to 2,800 ms,
        // leaving a gap from 800 to 2,000 ms.
        ShotJsonStore.writeAsr(shotPath, arrayOf(
            Sentence("Hello world", listOf(Phrase("Hello", 0, 400), Phrase("world", 400, 400)), 0, 800),
            Sentence("again more", listOf(Phrase("again", 2_000, 400), Phrase("more", 2_400, 400)), 2_000, 800),
        ), false)
        // One single-line caption for each sentence, holding the same phrases.
        ShotJsonStore.writeCaptions(shotPath, listOf(
            Caption(listOf(Line(listOf(Phrase("Hello", 0, 400), Phrase("world", 400, 400))))),
            Caption(listOf(Line(listOf(Phrase("again", 2_000, 400), Phrase("more", 2_400, 400))))),
        ))
        val folder = File(StorageFolders.internalFolder, shotPath)
        // The template lights the word being spoken, fades each caption in and scales it; the AI picked "more" as a keyword.
        File(folder, "template.json").writeText("""{"parentId":1,"style":{"id":1,"customStyleId":null,"lineBreakMode":"PunctuationOrPause",
            "maxLinesPerPage":2,"fontSize":40.0,"textColor":"#FFFFFFFF","strokeColor":"#FF000000","shadowColor":"#FF000000",
            "backgroundColor":"#FF000000","backgroundPaddingLeft":0.0,"backgroundPaddingRight":0.0,"backgroundPaddingTop":0.0,
            "backgroundPaddingBottom":0.0,"backgroundRadius":0.0,"fontName":"Default","captionWidth":0.8,"captionPositionX":0.5,
            "captionPositionY":0.7,"captionRotationZ":0.0,"previewText":"","dynamicScalingEnabled":true,"captionTransitionType":"Fade","activeText":{"mode":"CurrentWord","foregroundColor":"#FFFFFF00",
            "backgroundColor":"#FF000000","backgroundRadius":0.0}}}""")
        // 2400 is the pts of "more".
        File(folder, "highlight.json").writeText("""{"highlightedPhrases":[2400]}""")
    }

    private fun openEditor(): CaptionEditViewModel = openEditorActivity().getCaptionEditViewModel()

    /**
     * Waits up to 300 rounds of idling and 10 ms sleeps until the caption view model has its
     * captions, then fails.
     */
    private fun openEditorActivity(): VideoClipActivity {
        val activity = editors.open(shotPath).get()
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.getCaptionEditViewModel().captionsData.value != null) return activity
            Thread.sleep(10)
        }
        error("the shot's captions never loaded")
    }

    @Test
    fun theCaptionAtThePlayheadShowsItsSpokenWordAndKeywords() {
        val captions = openEditor()
        // Applies highlight.json and idles the looper so keywords are set before the playhead
        // moves.
        captions.refreshCaptionHighlights()
        shadowOf(Looper.getMainLooper()).idle()

        // 2,100 ms falls in the second caption, during "again" (2,000 to 2,400 ms), so "again" is
        // active and the keyword "more" is highlighted.
        captions.updateCaptionAt(2_100)
        val shown = captions.currentCaptionData.value!!
        assertEquals(listOf("again", "more"), shown.lines.single().phrases.map { it.text })
        assertEquals(listOf(true, false), shown.lines.single().phrases.map { it.active })
        assertEquals(listOf(false, true), shown.lines.single().phrases.map { it.highlight })
        // The timeline lists the phrases and the pause between them (the stored metadata has no duration, so no tail).
        assertEquals(listOf("Hello", "world", "", "again", "more"), captions.blocksData.value!!.map { it.text })

        // Between two captions nothing is shown, and no word stays lit.
        captions.updateCaptionAt(1_500)
        assertNull(captions.currentCaptionData.value)
        // shown is the same object as before, so the word that was lit has been cleared in place.
        assertEquals(false, shown.lines.single().phrases[0].active)
    }

    @Test
    fun aCaptionFadesInWithTheStylesBundledTransition() {
        val captions = openEditor()
        captions.updateCaptionAt(2_000)
        val shown = captions.currentCaptionData.value!!
        assertEquals(0f, shown.animationInfo.opacity!!.opacity, 0.01f)
        captions.updateCaptionAt(2_350)
        // 350 ms into the caption, the fade is complete.
        assertEquals(1f, shown.animationInfo.opacity!!.opacity, 0.01f)
    }

    @Test
    fun aCaptionWithDynamicScalingGrowsToTheBundledPeakHalfASecondIn() {
        val captions = openEditor()
        captions.updateCaptionAt(2_000)
        val shown = captions.currentCaptionData.value!!
        assertEquals(1f, shown.animationInfo.frame!!.scale, 0.001f)
        captions.updateCaptionAt(2_500)
        // 500 ms in, the scale has reached 1.1 from 1 at the start.
        assertEquals(1.1f, shown.animationInfo.frame!!.scale, 0.001f)
    }

    @Test
    fun aCaptionSplitAtTheCaretAndItsEditedWordAreSavedToTheShot() {
        val captions = openEditor()
        val edit = CaptionEditJob({}, captions)
        // The caret after "Hello " splits the first caption in two.
        runBlocking { edit(SplitAction(0, 6, false)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Hello", "world", "again more"), captions.captionsData.value!!.map { it.getDisplayText(" ", true) })
        // A word's text edited, then synced for good: the shot's captions.json holds both edits.
        captions.captionsData.value!![0].lines[0].phrases = listOf(Phrase("Hi", 0, 400))
        // Syncing with true writes captions.json, including the phrase replaced directly in
        // memory.
        runBlocking { edit(SyncAction(true)) }
        assertEquals(listOf("Hi", "world", "again more"), ShotJsonStore.readCaptions(shotPath)!!.map { it.getDisplayText(" ", true) })
    }

    @Test
    fun aSplitAtACaptionsStartOrOfAnUnsyncedEditChangesNothingAndAMergeJoinsTwoCaptions() {
        val captions = openEditor()
        val edit = CaptionEditJob({}, captions)
        // Split before the first word: the first half would be empty, so the caption stays whole.
        runBlocking { edit(SplitAction(1, 0, false)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, captions.captionsData.value!!.size)
        // A caption whose edited text is not yet synced to its words is not split.
        captions.captionsData.value!![0].isDirty = true
        // A caption marked dirty makes the split throw IllegalStateException rather than change
        // anything.
        assertThrows(IllegalStateException::class.java) { runBlocking { edit(SplitAction(0, 6, false)) } }
        captions.captionsData.value!![0].isDirty = false
        // Merging captions 0 and 1 keeps each one's line and ends at 2,800 ms, the end of "more"
        // (2,400 + 400).
        runBlocking { edit(MergeAction(0, 1, false)) }
        shadowOf(Looper.getMainLooper()).idle()
        val merged = captions.captionsData.value!!.single()
        assertEquals("Hello world\nagain more", merged.displayText)
        assertEquals(2_800L, merged.endPts)
    }

    /** Idles the main looper until the shot's saved captions read as [texts]. */
    private fun awaitSavedCaptions(vararg texts: String) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShotJsonStore.readCaptions(shotPath)?.map { it.getDisplayText(" ", true) } == texts.toList()) return
            Thread.sleep(10)
        }
        assertEquals(texts.toList(), ShotJsonStore.readCaptions(shotPath)!!.map { it.getDisplayText(" ", true) })
    }

    @Test
    fun inTheCaptionEditorATextEditIsTimedByTheSpokenWordsThenSplitAtTheCaretAndMergedAndEachIsSaved() {
        val activity = openEditorActivity()
        activity.showCaptionEditor(0)
        // Gives the caption editor fragment 100 ms of looper time to come up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val editor = activity.supportFragmentManager.fragments.filterIsInstance<CaptionEditFragment>().single()
        // button clicks the clickable node with that text; field picks the index-th node that
        // accepts SetText; type sets its text and caret collapses the selection at offset, and
        // each then settles the tree.
        fun button(text: String) = click(clickable(composeNodes(editor.requireView()), text))
        fun field(index: Int) = composeNodes(editor.requireView()).filter { SemanticsActions.SetText in it.config }[index]
        fun type(index: Int, text: String) = field(index).let { it.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text)); settle(it.root) }
        fun caret(index: Int, offset: Int) = field(index).let { it.config[SemanticsActions.SetSelection].action!!.invoke(offset, offset, false); settle(it.root) }
        // Edit, a word typed between two spoken ones, Done: the edit ends with a sync that saves.
        button("Edit")
        type(0, "Hello there world")
        button("Done")
        awaitSavedCaptions("Hello there world", "again more")
        val words = ShotJsonStore.readCaptions(shotPath)!![0].lines.flatMap { it.phrases }
        // "there" is slotted between the spoken words and shares Hello's 400 ms, at 0 to 200 and
        // 200 to 400 ms; "world" keeps 400 to 800 ms.
        assertEquals(listOf(0L to 200L, 200L to 200L, 400L to 400L), words.map { it.pts to it.duration })

        // A second Edit on the same screen, the caret after "Hello there ", Split, Done; then the caret in the second, Merge with the third.
        button("Edit")
        // Offset 12 is just after "Hello there ".
        caret(0, 12)
        button("Split")
        button("Done")
        awaitSavedCaptions("Hello there", "world", "again more")
        button("Edit")
        caret(1, 1)
        button("Merge")
        button("Done")
        awaitSavedCaptions("Hello there", "world\nagain more")

        // A caption whose text is emptied keeps its words.
        button("Edit")
        type(0, "")
        button("Done")
        val first = editor.viewModel.captionsData.value!![0]
        // Waits until the emptied edit has been handled, which shows as the caption no longer
        // being dirty.
        idleUntil { !first.isDirty }
        assertEquals("Hello there", first.displayText)
        awaitSavedCaptions("Hello there", "world\nagain more")
    }

    @Test
    fun aShotWithOnlyItsSpokenWordsHasThemLaidOutIntoCaptionsOfAtMostTheTemplatesLinesAndSaved() {
        // Without captions.json, opening the editor builds captions from the spoken words and
        // saves them.
        File(StorageFolders.internalFolder, "$shotPath/captions.json").delete()
        openEditor()
        val saved = ShotJsonStore.readCaptions(shotPath)!!
        assertEquals(listOf("Hello", "world", "again", "more"), saved.flatMap { it.lines }.flatMap { it.phrases }.map { it.text })
        // The template allows at most two lines per caption.
        assertTrue(saved.all { it.lines.size in 1..2 })
        // Each sentence starts a caption of its own.
        assertEquals(2_000L, saved.first { it.lines.flatMap { l -> l.phrases }.any { p -> p.text == "again" } }.startPts)
    }

    @Test
    fun aTemplatePickedAndAnAnimationSetInTheStylePanelLayTheCaptionsOutAgainAndAreSavedWithTheShot() {
        val captions = openEditor()
        // The style panel's editor state, and the editor's handler of its updates.
        val panel = CaptionStyleEditor(true, captions.getStyleTemplateFlow().value!!, emptyList())
        val onStyleUpdate = EventDispatchLambda(captions, 0)
        // Each update runs a CaptionUpdateAction of the given kind on the panel and forwards the
        // resulting style to the view model's handler. Below, kind 4 gets a render style and kind
        // 8 an animation type.
        val update = { kind: Int, value: Any -> CaptionUpdateAction(panel, { style, _ -> onStyleUpdate(style) }, kind)(value) }

        // A template of one word a caption, in yellow; then the Pop transition.
        val oneWord = TemplateStyle(
            id = 3, customStyleId = null, lineBreakMode = LineBreakMode.SingleWord, maxLinesPerPage = 1,
            fontSize = 40F, textColor = "#FFFFFF00", strokeColor = "#FF000000", shadowColor = "#FF000000",
            backgroundColor = "#FF000000", backgroundPaddingLeft = 0F, backgroundPaddingRight = 0F,
            backgroundPaddingTop = 0F, backgroundPaddingBottom = 0F, backgroundRadius = 0F, fontName = FontName.Default,
            captionWidth = 0.8F, captionPositionX = 0.5F, captionPositionY = 0.7F, captionRotationZ = 0F, previewText = "",
        )
        update(4, StyleConverters.toRenderStyle(oneWord))
        update(8, AnimationType.Pop)
        shadowOf(Looper.getMainLooper()).idle()
        // Falls back to the phrases' joined text when a caption's displayText is empty.
        assertEquals(listOf("Hello", "world", "again", "more"), captions.captionsData.value!!.map { it.displayText.ifEmpty { it.getDisplayText(" ", true) } })
        awaitSavedCaptions("Hello", "world", "again", "more")

        captions.release()
        // The save runs off this thread: a read while it writes finds a partial file (null), read again.
        var saved = ShotJsonStore.readTemplate(shotPath)?.templateStyle
        // Rereads for up to 300 × 10 ms until the saved template shows the Pop transition.
        repeat(300) { if (saved?.captionTransitionType != AnimationType.Pop) { Thread.sleep(10); saved = ShotJsonStore.readTemplate(shotPath)?.templateStyle } }
        val template = saved!!
        assertEquals(LineBreakMode.SingleWord, template.lineBreakMode)
        // The color given as "#FFFFFF00" is saved in lowercase.
        assertEquals("#ffffff00", template.textColor)
        assertEquals(AnimationType.Pop, template.captionTransitionType)
    }
}
