/*
 * Exercises the caption-template code against files under StorageFolders.internalFolder. It covers
 * a shot's template.json loaded into ArtisticTextStyleRepository and drawn with TextParagraph, an
 * edited copy saved back with the custom template list, and the style editor's per-setting
 * updates. It also covers the built-in font list and the numbered artistic text and PAG styles
 * stored per shot. Before each test the folders are initialised and the shot folder 7/shots/p1 is
 * created; the repository's load and the save actions write into it. Colours in the files are hex
 * strings with alpha first, and saved ones come back in lower case.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.rennovel.vlogger.android.clip.entity.project.ActiveWordRegion
import com.rennovel.vlogger.android.clip.entity.project.AnimationType
import com.rennovel.vlogger.android.clip.entity.project.FontName
import com.rennovel.vlogger.android.clip.entity.project.TemplateStyle
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import com.squareup.moshi.Types
import android.os.Looper
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Caption templates: a shot's template applied and saved, its style settings, custom and artistic templates saved and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CaptionTemplateTest {
    private val shotPath = "7/shots/p1"
    private lateinit var shot: File

    @Before
    fun folders() {
        StorageFolders.initFolders(RuntimeEnvironment.getApplication())
        shot = File(StorageFolders.internalFolder, shotPath).apply { mkdirs() }
    }

    /**
     * Reads the custom template list that the save action writes, as TemplateStyle objects through
     * Moshi's parameterised list type.
     */
    private fun customStyles(): List<TemplateStyle> = File(StorageFolders.internalFolder, "assets/customTemplateStyles.json").readText()
        .let { JsonUtils.fromJsonType(it, Types.newParameterizedType(List::class.java, TemplateStyle::class.java)) }
        .let { @Suppress("UNCHECKED_CAST") (it as List<TemplateStyle>) }

    @Test
    fun aShotsTemplateIsDrawnAsSavedThenAnEditedCopyIsSavedAsACustomTemplate() {
        // Several values below are checked after drawing. strokeWidth 4 with
        // strokeSecondWidthRatio 0.5 gives a second stroke of width 2, and textColor #FFFFFF00,
        // read alpha-first, is yellow.
        File(shot, "template.json").writeText("""{"parentId":12,"style":{"id":12,"customStyleId":null,
            "lineBreakMode":"SingleWord","maxLinesPerPage":1,"fontSize":40.0,"alignment":"Center","textColor":"#FFFFFF00",
            "strokeColor":"#FF000000","strokeEnabled":true,"strokeWidth":4,"strokeSecondWidthRatio":0.5,"strokeLayer":2,
            "shadowColor":"#80000000","backgroundColor":"#00000000","backgroundPaddingLeft":1.0,"backgroundPaddingRight":1.0,
            "backgroundPaddingTop":2.0,"backgroundPaddingBottom":2.0,"backgroundRadius":4.0,"fontName":"Bangers",
            "captionWidth":0.8,"captionPositionX":0.5,"captionPositionY":0.7,"captionRotationZ":0.0,"previewText":"Hello",
            "activeText":{"mode":"CurrentLine","foregroundColor":"#FFFFFFFF","backgroundEnabled":true,
            "backgroundColor":"#FF112233","backgroundRadius":2.0}}}""")
        val repository = ArtisticTextStyleRepository()
        runBlocking { repository.load(shotPath) }
        val loaded = Ref.ObjectRef<CaptionTemplate?>()
        // The lambda takes the coroutine scope it runs in, and the results it posts to the main
        // thread appear only after the looper is idled below.
        runBlocking { TemplateLoadLambda(shotPath, loaded, repository)(this) }
        shadowOf(Looper.getMainLooper()).idle()

        val current = repository.getStyleTemplateFlow().value!!
        // The lambda's out-parameter and the repository's current template are the same object.
        assertSame(loaded.element, current)
        val drawn = TextParagraph(current, 1F).getStyle()
        assertEquals(Color.Yellow.toArgb(), drawn.fontColor)
        assertEquals(40F, drawn.fontSize)
        assertEquals(0.8F, drawn.widthPercent)
        assertEquals(2F, drawn.secondStroke.width)
        assertEquals(2, drawn.strokeLayerLevel)
        // The CurrentLine mode of activeText is read as the Line region.
        assertEquals(ActiveRegion.Line, drawn.activeRegion)
        assertTrue(drawn.strokeEnable && drawn.wordBackgroundEnable)

        // Only the copy's font colour changes; every other field comes from the loaded template.
        val edited = current.toTextStyle().apply { fontColor = Color.Red }
        repository.prependStyleTemplate(edited)
        runBlocking { SaveTemplateAction(shotPath, edited, repository).run() }
        val saved = ShotJsonStore.readTemplate(shotPath)!!
        // The parent id and the second-stroke ratio survive the round trip into the saved
        // template.
        assertEquals(12, saved.parentId)
        assertEquals("#ffff0000", saved.templateStyle.textColor)
        assertEquals(0.5, saved.templateStyle.strokeSecondWidthRatio, 0.0)
        assertEquals("#ff112233", saved.templateStyle.activeText.backgroundColor)
        assertEquals(listOf("#ffff0000"), customStyles().map { it.textColor })
        assertEquals(1, ShotJsonStore.readCustomTemplateStylesMetadata()!!.versionCode)

        // A fresh repository sees the saved custom template through the file alone.
        val reopened = ArtisticTextStyleRepository()
        runBlocking { TemplateLoadLambda(shotPath, Ref.ObjectRef(), reopened)(this) }
        assertEquals(listOf(Color.Red), reopened.getStyleTemplatesFlow().value.map { (it as CaptionTemplate).fontColor })

        // Removing the only custom template and saving again leaves an empty custom list in the
        // file.
        repository.removeStyleTemplate(repository.getStyleTemplatesFlow().value.single() as CaptionTemplate)
        runBlocking { SaveTemplateAction(shotPath, edited, repository).run() }
        assertEquals(emptyList<TemplateStyle>(), customStyles())

        val noTemplate = Ref.ObjectRef<CaptionTemplate?>()
        runBlocking { TemplateLoadLambda("7/shots/p2", noTemplate, reopened)(this) }
        assertEquals("a shot without a template gets the default style", 40, noTemplate.element!!.fontSize)
    }

    @Test
    fun eachStyleSettingChangesAnEditableCopyThatIsDrawnAndSaved() {
        val preset = CaptionStyleDefaults.create()
        val editor = CaptionStyleEditor(true, preset, emptyList())
        val changes = mutableListOf<Pair<Any?, Any?>>()
        // CaptionUpdateAction is called with a setting kind and a value. The callback records the
        // style it produced and whether the whole template was replaced.
        fun setting(kind: Int, value: Any) = CaptionUpdateAction(editor, { style, whole -> changes += style to whole }, kind)(value)

        setting(2, ActiveRegion.PassedWord)
        setting(3, ActiveAnimation.Bounce)
        setting(7, AnimationScope.Word)
        setting(8, AnimationType.Pop)
        setting(5, TypefaceResource.bangers)
        // The first change swaps the preset for an editable copy, and the preset itself keeps its
        // Word region.
        assertTrue(editor.template is MutableCaptionTemplate)
        assertEquals(ActiveRegion.Word, preset.activeEffect.region)
        // Only the font change, the fifth call, is flagged as a whole-template change.
        assertEquals(listOf(false, false, false, false, true), changes.map { it.second })
        // Every callback got the same copy, so later changes edit the copy that the first one
        // made.
        changes.forEach { assertTrue(it.first === editor.template) }

        val drawn = TextParagraph(editor.template, 1F).getStyle()
        assertEquals(ActiveRegion.PassedWord, drawn.activeRegion)
        assertEquals(ActiveAnimation.Bounce, drawn.activeAnimation)
        assertEquals(AnimationScope.Word, drawn.animationScope)
        assertEquals(AnimationType.Pop, drawn.animationType)
        val saved = editor.template.toTemplateStyle()
        // The PassedWord region is saved as the CurrentAndPassedWord mode.
        assertEquals(ActiveWordRegion.CurrentAndPassedWord, saved.activeText.mode)
        assertEquals(FontName.Bangers, saved.fontName)

        setting(4, preset)
        assertTrue("a whole template replaces the edited copy", editor.template === preset && changes.last() == (preset to true))
    }

    @Test
    fun theDefaultFontsAreTheBuiltInOnesNotTheImportedOnes() {
        // A font file dropped into the import folder does not join the default list.
        File(FontImporter.fontDirectory, "Mine.ttf").writeText("font")
        assertEquals(FontImporter.builtInFonts, FontImporter.defaultFonts)
    }

    @Test
    fun artisticTextTemplatesAreNumberedInTurnAndDeletedByTheirNumber() {
        val repository = ArtisticTextStyleRepository()
        // This template is created before the shot is loaded, so nothing is written yet. After
        // loading, two more creations leave three numbered entries.
        repository.createStyleTemplate(null)
        assertFalse("nothing is written before the shot is loaded", File(shot, "artisticTextStyles.json").exists())

        runBlocking { repository.load(shotPath) }
        repository.createStyleTemplate(null)
        repository.createStyleTemplate(null)
        assertEquals(listOf(1, 2, 3), ShotJsonStore.readArtisticTextStyles(shotPath)!!.map { it.id })

        // Deleting rewrites the file without that number, and the other numbers stay as they were.
        repository.removeStyleTemplateById(2)
        assertEquals(listOf(1, 3), ShotJsonStore.readArtisticTextStyles(shotPath)!!.map { it.id })
        File(shot, "artisticTextStyles.json").delete()
        // With the file gone, an unknown number leaves it unwritten.
        repository.removeStyleTemplateById(9)
        assertFalse("an unknown number changes nothing", File(shot, "artisticTextStyles.json").exists())
    }

    @Test
    fun artisticPagTextStylesAreNumberedChangedAndDeletedWithTheShot() {
        val repository = ArtisticTextStyleRepository()
        runBlocking { repository.load(shotPath) }
        repository.addPagStyleTemplate(null)
        // updatePagStyleTemplate below updates the returned object in place.
        val second = repository.addPagStyleTemplate(PagStyleTemplate(textColor = Color.White.toArgb()))
        assertEquals(listOf(1, 2), ShotJsonStore.readPagStyles(shotPath)!!.map { it.id })

        repository.updatePagStyleTemplate(PagStyleTemplate(id = 2, textColor = Color.Red.toArgb(), strokeEnabled = true, strokeWidth = 3))
        // Number 9 matches no style.
        repository.updatePagStyleTemplate(PagStyleTemplate(id = 9, textColor = Color.Blue.toArgb()))
        assertEquals(Color.Red.toArgb(), second.textColor)
        assertTrue(second.strokeEnabled && second.strokeWidth == 3)

        repository.removePagStyleTemplateById(1)
        // Only style 2 is left, with the red colour from its update.
        assertEquals(listOf(2 to Color.Red.toArgb()), ShotJsonStore.readPagStyles(shotPath)!!.map { it.id to it.textColor })
    }
}
