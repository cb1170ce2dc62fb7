/*
 * Robolectric tests that open the video editor on a shot seeded by setUp and drive its Compose
 * screen, checking what it shows, saves and reports. setUp writes the metadata, configs, ASR
 * sentences and captions into the shot folder, then each test opens the editor through the
 * OpenEditors rule. Tests tap shown texts or click semantics nodes found in the activity, its
 * dialogs or its panels. They then check view model state, toasts, started activities or the JSON
 * files under the shot folder. Saves run off the main thread, so checks on files wait with
 * idleUntil.
 */
package com.rennovel.vlogger.android.clip

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.robolectric.shadows.ShadowToast
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
import com.rennovel.vlogger.android.clip.entity.project.ActiveWordRegion
import com.rennovel.vlogger.android.clip.entity.project.RawHighlightStyle
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.io.File
import java.time.Duration
import androidx.compose.ui.semantics.Role
import com.rennovel.vlogger.android.clip.entity.project.Zoom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.robolectric.shadows.ShadowDialog
import com.idlefish.flutterboost.FlutterBoost
import unnamed.BlinkFlutterBoostDelegate
import unnamed.CloudEnv
import unnamed.FeatureConfigs
import com.rennovel.foundation.network.request.FeatureConfigsRequest
import unnamed.FlutterNavigator
import unnamed.BiEventAggregator
import unnamed.CaptionEditFragment
import unnamed.JsonUtils
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.OpenEditors
import unnamed.FontImporter
import unnamed.PresetTemplates
import unnamed.ShotJsonStore
import unnamed.ShotMigratorTest
import unnamed.ActiveRegion
import unnamed.HighlightStyle
import unnamed.StorageFolders
import unnamed.idleComposeDispatcher
import unnamed.idleUntil
import unnamed.click
import unnamed.composeNodes
import unnamed.shownTexts
import unnamed.tapText
import unnamed.settle

/** The editor's Compose screen (VideoClipContentLambda → ClipEditPanel → EditorOverlayPanel) on a shot with captions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditorScreenTest {
    /**
     * The rule opens each editor from its route; every test gets its activity through openEditor.
     */
    @get:Rule
    val editors = OpenEditors()

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * One relative path serves as the ShotJsonStore key, the folder under internalFolder, and the
     * shot_id checked in reported events.
     */
    private val shotPath = "1/shots/e1"
    /**
     * A getter, so the folder is resolved against internalFolder each time it is read, after setUp
     * has initialised the folders.
     */
    private val shotFolder get() = File(StorageFolders.internalFolder, shotPath)

    /**
     * Runs before each test, so every test starts from the same two captions and from version-4
     * configs, unless a test rewrites them before opening the editor.
     */
    @Before
    fun setUp() {
        // Folders come first because every write below resolves its path against internalFolder.
        StorageFolders.initFolders(app)
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        ARouter.init(app)
        idleComposeDispatcher()
        // The 5 s duration runs past the last word, which ends at 2.8 s.
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920, duration = 5_000))
        ShotJsonStore.writeShotConfigs(shotPath, ShotConfigs(versionCode = 4, captionEnabled = true, autoTrimEnabled = false, asrLanguageCode = "en-US", aiTranslateType = AiTranslateType.None, targetLanguageCode = null))
        // The two sentences leave a gap from 800 to 2000 ms. The highlight test relies on that gap
        // becoming a block of its own.
        ShotJsonStore.writeAsr(shotPath, arrayOf(
            Sentence("Hello world", listOf(Phrase("Hello", 0, 400), Phrase("world", 400, 400)), 0, 800),
            Sentence("again more", listOf(Phrase("again", 2_000, 400), Phrase("more", 2_400, 400)), 2_000, 800),
        ), false)
        // The captions repeat the ASR words, one line per caption, so "Hello" through "more" are
        // all shown as tappable phrases.
        ShotJsonStore.writeCaptions(shotPath, listOf(
            Caption(listOf(Line(listOf(Phrase("Hello", 0, 400), Phrase("world", 400, 400))))),
            Caption(listOf(Line(listOf(Phrase("again", 2_000, 400), Phrase("more", 2_400, 400))))),
        ))
    }


    /** The editor as its route opens it, once the shot is loaded and its screen composed. */
    private fun openEditor(): VideoClipActivity {
        // The controller the rule returns is unwrapped to its activity; tests that need to destroy
        // the editor are not in this class.
        val activity = editors.open(shotPath).get()
        // Its zoom keyframes are read last (zoom.json, off the main thread).
        idleUntil { activity.getCaptionEditViewModel().loadedEvent.value != null && shownTexts(activity).contains("Hello") }
        // Returned only once the caption view model has its loaded event and "Hello" is on screen.
        return activity
    }

    @Test
    fun theEditorShowsTheShotsTimelineAndMenuAndATappedPhraseSeeksToIt() {
        val activity = openEditor()

        val shown = shownTexts(activity)
        // The shown list is the failure message, so a missing text prints everything that was
        // shown.
        assertTrue(shown.toString(), listOf("Hello", "world", "again", "more").all { it in shown })
        assertTrue(shown.toString(), listOf("AI edit", "Media", "Sounds").all { it in shown })

        // "again" starts at 2000 ms, so tapping it should move the playhead there.
        tapText(activity, "again")
        // The activity's position flow is awaited first; the view model's position is then
        // expected to agree with it.
        idleUntil { activity.currentPosition.value == 2_000L }
        assertEquals(2_000L, activity.editorViewModel().currentPosition)
    }

    @Test
    fun theManualZoomShowsItsFirstTimeHintUntilItIsSeenAndItsZoomIsSavedWithTheShot() {
        val activity = openEditor()
        // Tapping "again" puts the playhead at 2000 ms, the time the zoom keyframe is expected at.
        tapText(activity, "again")
        tapText(activity, "Zoom")

        // The first zoom in: the dialog shows how to zoom over the preview; a tap puts the hint away.
        tapText(activity, "Zoom in")
        val hint = "Pinch to zoom and drag to frame the shot"
        assertTrue(shownTexts(activity).toString(), hint in shownTexts(activity))
        tapText(activity, hint)
        // The tap on the hint text itself hides it, before the check is pressed.
        assertFalse(hint in shownTexts(activity))
        // Its check confirms a gradual zoom at the playhead, which the shot's zoom.json keeps as a manual zoom.
        fun SemanticsNode.hasText(): Boolean = SemanticsProperties.Text in config || children.any { it.hasText() }
        // The check is found as the latest dialog's only Button node with no text on it or on any
        // descendant.
        click(composeNodes(ShadowDialog.getLatestDialog().window!!.decorView).single { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && !it.hasText() })
        // One keyframe group, starting at the playhead's 2000 ms.
        assertEquals(listOf(2_000L), activity.getCaptionEditViewModel().autoZoomPlanner.keyframeGroups.map { it.startTime })
        // prepareExport leads to zoom.json being written, which is then polled for.
        activity.prepareExport()
        val zoom = File(shotFolder, "zoom.json")
        idleUntil { zoom.exists() }
        // Each manual keyframe group is a list; the pts of its first entry is compared.
        assertEquals(listOf(2_000L), JsonUtils.fromJson(Zoom::class.java, zoom.readText())!!.manualKeyframes.map { it.first().pts })

        // The hint tapped away is stored as seen: the next zoom in shows none.
        tapText(activity, "Zoom in")
        // "Zoom motion" shows that the dialog opened again, now without the hint.
        assertTrue("Zoom motion" in shownTexts(activity))
        assertFalse(hint in shownTexts(activity))
    }

    /**
     * The custom templates live in one JSON array shared by all shots, under the internal assets
     * folder.
     */
    private fun customTemplates() = File(StorageFolders.internalFolder, "assets/customTemplateStyles.json")

    @Test
    fun theCaptionStylePanelSavesTheShotsStyleAsACustomTemplateAndDeletesIt() {
        val activity = openEditor()
        tapText(activity, "Caption style")

        // Saved twice: each is numbered past the presets' numbers and the other's, and the panel lists both by their numbers.
        tapText(activity, "Save as template")
        tapText(activity, "Save as template")
        // Reads the ids from the raw JSON with a regex, and gives an empty list while the file
        // does not exist yet.
        fun savedIds() = if (customTemplates().exists()) Regex("\"id\":(\\d+)").findAll(customTemplates().readText()).map { it.groupValues[1].toInt() }.toList() else emptyList()
        idleUntil { savedIds().size == 2 }
        val ids = savedIds()
        // Two distinct ids, neither equal to any preset template's id.
        assertTrue(ids.toString(), ids.distinct().size == 2 && ids.none { id -> PresetTemplates.allTemplates.any { it.id == id } })
        // The saved colour is written in lowercase ARGB hex.
        assertTrue(customTemplates().readText().contains("\"textColor\":\"#ffffffff\""))
        // The panel labels each custom template as "#" followed by its id.
        idleUntil { ids.all { "#$it" in shownTexts(activity) } }
        // Delete removes the current one, the shot's template (the last saved), and only it.
        val current = activity.getStyleViewModel().getStyleTemplateFlow().value!!.id
        // The shot's current template is the later save, which holds the larger of the two ids.
        assertEquals(ids.max(), current)
        tapText(activity, "Delete")
        // Only the current id leaves the file; the other save stays.
        idleUntil { savedIds() == ids - current }
        assertFalse("#$current" in shownTexts(activity))
    }

    @Test
    fun aCustomTemplatePickedInTheCaptionStylePanelBecomesTheShotsTemplate() {
        // Written before the editor opens, so the panel lists "#5". Its textColor FFFFFF00 is what
        // the test later expects as Yellow.
        customTemplates().apply { parentFile!!.mkdirs() }.writeText("""[{"id":5,"customStyleId":null,"lineBreakMode":"PunctuationOrPause",
            "maxLinesPerPage":2,"fontSize":40.0,"textColor":"#FFFFFF00","strokeColor":"#FF000000","shadowColor":"#FF000000",
            "backgroundColor":"#FF000000","backgroundPaddingLeft":0.0,"backgroundPaddingRight":0.0,"backgroundPaddingTop":0.0,
            "backgroundPaddingBottom":0.0,"backgroundRadius":0.0,"fontName":"Default","captionWidth":0.8,"captionPositionX":0.5,
            "captionPositionY":0.7,"captionRotationZ":0.0,"previewText":""}]""")
        val activity = openEditor()
        tapText(activity, "Caption style")

        tapText(activity, "#5")
        activity.prepareExport()
        val template = File(shotFolder, "template.json")
        // The shot's template.json holds the picked colour in lowercase hex.
        idleUntil { template.exists() && template.readText().contains("#ffffff00") }
        assertEquals(androidx.compose.ui.graphics.Color.Yellow, activity.getStyleViewModel().getStyleTemplateFlow().value!!.fontColor)
    }

    @Test
    fun aPresetTemplatePickedFromTheTemplateGridBecomesTheShotsTemplate() {
        val activity = openEditor()
        tapText(activity, "Caption style")

        tapText(activity, "Preset 2")
        // Picking from the grid alone does not apply the preset; Apply does.
        tapText(activity, "Apply")
        activity.prepareExport()
        val template = File(shotFolder, "template.json")
        // Waits for the expected colour and font name both to appear in the saved template.
        idleUntil { template.exists() && template.readText().let { "#ffffeb3b" in it && "\"fontName\":\"Bangers\"" in it } }
    }

    @Test
    fun aShotSavedByAnOlderVersionIsMigratedAsTheEditorOpensItAndItsStyleShowsTheOldLooks() {
        // Saved at version 2: its template in the form before 2.6.0, its highlight look still in highlight.json.
        ShotJsonStore.writeShotConfigs(shotPath, ShotConfigs(versionCode = 2, captionEnabled = true, autoTrimEnabled = false, asrLanguageCode = "en-US", aiTranslateType = AiTranslateType.None, targetLanguageCode = null))
        // An old-form template with its effect enabled, built by ShotMigratorTest.
        File(shotFolder, "template.json").writeText(ShotMigratorTest.templateBefore260(effectEnabled = true))
        // The highlight look starts in its own file, outside the template.
        File(shotFolder, "highlight.json").writeText("""{"wordColorEnabled":true,"wordColor":"#FFFF0000","superSizeEnabled":true,"highlightedPhrases":[800]}""")
        val activity = openEditor()

        // Opening migrates the configs up to version 4, the same version setUp writes.
        assertEquals(4, ShotJsonStore.readShotConfigs(shotPath)!!.versionCode)
        val saved = ShotJsonStore.readTemplate(shotPath)!!.templateStyle
        assertEquals(ActiveWordRegion.CurrentLine, saved.activeText.mode)
        // The highlight settings from highlight.json now sit in the saved template's
        // highlightStyle.
        assertEquals(RawHighlightStyle("#FFFF0000", wordColorEnabled = true, superSizeEnabled = true), saved.highlightStyle)
        val style = activity.getStyleViewModel().getStyleTemplateFlow().value!!
        // The stored CurrentLine mode shows in the UI model as ActiveRegion.Line.
        assertEquals(ActiveRegion.Line, style.activeEffect.region)
        assertEquals(androidx.compose.ui.graphics.Color.Yellow, style.activeEffect.textColor)
        assertEquals(HighlightStyle(androidx.compose.ui.graphics.Color.Red, colorEnabled = true, sizeEnabled = true), style.highlightStyle)
    }

    @Test
    fun aFreeUsersEditorShowsTheWatermarkBadgeWhoseCloseUsesAFreeRemovalOrOpensTheSubscriptionPage() {
        // FlutterBoost is set up and the pending intent cleared before any page can be opened from
        // the badge.
        FlutterBoost.instance().setup(app, BlinkFlutterBoostDelegate()) { }
        FlutterNavigator.pendingIntent = null
        // The server gives a new user 3 exports without the watermark: the close hides the badge and tells what is left after this one.
        CloudEnv.start()
        // A fresh server-side user, who is expected to have 3 free removals.
        CloudEnv.signIn("editor-watermark")
        val first = openEditor()
        // The free-removal count reaches the trim view model asynchronously, so it is awaited.
        idleUntil { first.getTrimViewModel().uiState.value?.remaining == 3 }
        assertEquals(View.VISIBLE, first.binding.composeWatermark.visibility)
        // The badge has exactly one clickable node, its close.
        click(composeNodes(first.binding.composeWatermark).single { SemanticsActions.OnClick in it.config })
        assertEquals(View.GONE, first.binding.composeWatermark.visibility)
        // 3 free removals, minus the one just used, leaves 2.
        assertEquals("2 exports without the watermark left", ShadowToast.getTextOfLatestToast())

        // With none left, the subscription page opens from the editor.
        CloudEnv.await { FeatureConfigs.fetch(FeatureConfigsRequest(noWatermarkExportedUsedCount = 3)) }
        // A second editor, opened after the fetch reports 3 removals used, so none are left.
        val activity = openEditor()
        val badge = activity.binding.composeWatermark
        click(composeNodes(badge).single { SemanticsActions.OnClick in it.config })
        val page = shadowOf(activity).nextStartedActivity
        // The subscription page is a Flutter route, passed as the "route" extra.
        assertEquals("/subscriptionhost", page.getStringExtra("route"))
        // Its arguments arrive as a serialised map carrying the page and the event it was opened
        // from.
        val arguments = page.getSerializableExtra("url_param") as Map<*, *>
        assertEquals(listOf("/video_editor", "/video_editor/upgrade"), listOf(arguments["fromPage"], arguments["fromEvent"]))
    }

    @Test
    fun theCaptionEditorsAccuracyVoteSkippedIsReportedAndItsPromptClosedIsNotAskedAgain() {
        // The vote info marks the shot as needing a vote; it is written before opening, so the
        // editor reads it.
        val voteInfo = File(shotFolder, "asr_vote_info.json")
        voteInfo.writeText("""{"languageCode":"en-US","vendor":"v1","requiresVote":true}""")
        val activity = openEditor()
        @Suppress("UNCHECKED_CAST")
        val events = BiEventAggregator::class.java.getDeclaredField("inMemoryEvents").apply { isAccessible = true }.get(null) as MutableCollection<*>
        // Cleared so only this test's events are matched.
        events.clear()
        // The Captions panel's edit of the second caption opens the caption edit screen at it, reported as the edit text click.
        tapText(activity, "Captions")
        // Index 1 picks the second caption's Edit button, in tree order.
        click(composeNodes(activity).filter { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Edit" } }[1])
        val editor = activity.supportFragmentManager.fragments.filterIsInstance<CaptionEditFragment>().single()
        // The edit fragment is opened at caption index 1.
        assertEquals(1, editor.requireArguments().getInt("index"))
        // Events are matched as strings by their JSON fields.
        assertTrue(events.map { it.toString() }.any { body -> "\"button\":\"/video_editor/edit_text\"" in body && "\"shot_id\":\"$shotPath\"" in body })

        // The prompt opens the vote; its cancel skips it, reported as a "cancel" rating.
        tapText(activity, "Are the captions accurate?")
        // The vote dialog is the shown dialog whose Compose tree holds the given text.
        val vote = ShadowDialog.getShownDialogs().single { it.isShowing && "\uD83D\uDC4D" in composeNodes(it.window!!.decorView).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } } }
        click(composeNodes(vote.window!!.decorView).single { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Cancel" } && SemanticsActions.OnClick in node.config })
        // The cancel is reported with the vendor and language read from the vote info.
        assertTrue(events.map { it.toString() }.any { body -> "\"rating\":\"cancel\"" in body && "\"asr_vendor\":\"v1\"" in body && "\"language\":\"en-US\"" in body })

        // The prompt's close is reported, the shot's vote info asks no more and the prompt goes.
        fun SemanticsNode.says(text: String): Boolean = config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text) || children.any { it.says(text) }
        // The close button is found by its content description, which may sit on a descendant
        // node.
        click(composeNodes(editor.requireView()).single { SemanticsActions.OnClick in it.config && it.says("Close") })
        assertTrue(events.map { it.toString() }.any { body -> "/video_editor/edit_text/rate_close" in body && "\"shot_id\":\"$shotPath\"" in body })
        // Closing the prompt rewrites the shot's vote info so that it no longer asks for a vote.
        assertTrue("\"requiresVote\":false" in voteInfo.readText())
        assertFalse(composeNodes(editor.requireView()).any { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Are the captions accurate?" } })
    }

    @Test
    fun aWordTappedInTheHighlightPanelAfterAPauseIsTheOneHighlighted() {
        val activity = openEditor()
        tapText(activity, "Highlight")

        // The pause between the two captions is a block of the timeline; "more" comes after it.
        tapText(activity, "more")
        // Flattens every caption's lines into phrases and keeps the highlighted ones.
        val highlighted = activity.getCaptionEditViewModel().captionsData.value!!.flatMap { it.lines }.flatMap { it.phrases }.filter { it.highlight }
        // Only "more" is highlighted, even though the pause block lies before it.
        assertEquals(listOf("more"), highlighted.map { it.text })
    }

    @Test
    fun theCaptionAccuracyQuestionWaitsForTheUsersFirstEdit() {
        val activity = openEditor()
        val question = "Your vote helps improve caption recognition."
        // 100 ms of main-looper time pass with no edit, and the question must still be absent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(question in shownTexts(activity))

        tapText(activity, "Caption style")
        // Opening a caption panel counts as the first edit and brings up the question.
        assertTrue(question in shownTexts(activity))
    }

    @Test
    fun theCaptionStyleTabsImportAndSetAFontAndSetTheStrokeHighlightLinesAndAnimationOfTheShotsStyle() {
        val activity = openEditor()
        val before = activity.getStyleViewModel().getStyleTemplateFlow().value!!
        // A starting value other than 3 lets the later choice of "3" show in the saved file.
        assertTrue(before.maxLines != 3)
        tapText(activity, "Caption style")

        tapText(activity, "Font")
        tapText(activity, "TiltWarp")
        // The imported fonts' tab: its add button asks for a font file, which is imported, listed and picked; the same file
        // again is told it is there already.
        val panel = composeNodes(activity).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Custom" } }.root!!
        // Ids of clickable nodes that carry neither text nor a content description; the add button
        // is one of these.
        fun untitled() = composeNodes(panel as View).filter { node -> SemanticsActions.OnClick in node.config && listOf(SemanticsProperties.Text, SemanticsProperties.ContentDescription).none { it in node.config } }.map { it.id }
        // Taken before switching tabs, so the add button is the one id that appears afterwards.
        val presets = untitled()
        tapText(activity, "Custom")
        val add = untitled().single { it !in presets }
        // The file to import is a copy of a font from the app's own resources, saved under a new
        // name.
        val font = File(app.cacheDir, "Handwritten.ttf").apply { writeBytes(File("src/main/res/font/bangers.ttf").readBytes()) }
        // Each import clicks add, checks that a GET_CONTENT request was started, and answers it
        // with the font file's Uri.
        fun import() {
            click(composeNodes(panel as View).single { it.id == add })
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, request.action)
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(font)))
        }
        import()
        // The panel is settled on each poll until the imported font is listed.
        idleUntil { settle(panel); "Imported" in shownTexts(activity) }
        tapText(activity, "Imported")
        import()
        // Importing the same bytes again is rejected with a toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == "This font has already been imported." }
        tapText(activity, "Style")
        tapText(activity, "Stroke")
        // On each tab the first switch toggles that setting, so the saved value is the opposite of
        // the starting one.
        click(composeNodes(activity).first { it.config.getOrNull(SemanticsProperties.Role) == Role.Switch })
        tapText(activity, "Highlight")
        click(composeNodes(activity).first { it.config.getOrNull(SemanticsProperties.Role) == Role.Switch })
        tapText(activity, "Format")
        tapText(activity, "3")
        tapText(activity, "Animation")
        tapText(activity, "Pop")
        // The test waits until one saved template holds every change.
        activity.prepareExport()
        val template = File(shotFolder, "template.json")
        // Each change is saved as it is made (off this thread): the last save holds them all.
        val expected = listOf("\"maxLinesPerPage\":3", "\"strokeEnabled\":${!before.strokeEffect.enabled}",
            "\"captionTransitionType\":\"Pop\"", "\"fontName\":\"Imported\"", "\"importedFontPath\":\"${File(FontImporter.fontDirectory, font.name).path}\"", "\"wordColorEnabled\":${!before.highlightStyle.colorEnabled}")
        // The imported font is expected to be copied into FontImporter's directory under its file
        // name.
        idleUntil { template.exists() && template.readText().let { saved -> expected.all { it in saved } } }
    }

    @Test
    fun aTextAddedFromTheMenuInTheArtisticTextEditorIsSavedWithTheShotAndAnEmptyOneIsNot() {
        val activity = openEditor()
        tapText(activity, "Text")

        // The text panel (its own Compose view): the artistic text editor's field, then its check.
        fun roots(view: View): List<RootForTest> = if (view is RootForTest) listOf(view)
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { roots(group.getChildAt(it)) } }.orEmpty()
        // Flattens a semantics subtree, depth first, starting with the node itself.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        fun panel() = roots(activity.binding.textEditPanel).flatMap { all(it.semanticsOwner.rootSemanticsNode) }
        // Checked while empty, the new text adds nothing.
        click(panel().first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button })
        // Confirming an empty text leaves the styled text clips empty.
        assertTrue(activity.editorViewModel().styledTextClips.value.orEmpty().isEmpty())
        tapText(activity, "Text")
        val field = panel().first { SemanticsActions.SetText in it.config }
        // Types the text through the field's SetText semantics action.
        field.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString("Big news"))
        // Lets the typed text reach the editor's state before the check is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        click(panel().first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button })

        val texts = activity.editorViewModel().styledTextClips.value.orEmpty()
        assertEquals(listOf("Big news"), texts.map { it.text })
        val tracks = File(shotFolder, "tracks.json")
        // tracks.json is expected to name the new clip by its uuid.
        idleUntil { tracks.exists() && tracks.readText().contains(texts.single().uuid) }
    }
}
