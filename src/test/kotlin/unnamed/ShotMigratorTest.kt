/*
 * Builds a shot folder under the internal folder with JSON files in older shapes, runs
 * ShotMigrator over it from a given ShotConfigs version code, and checks what the files hold
 * afterwards. Each test writes only the files its case needs before calling migrate. The first
 * test takes a shot from before 2.6.0 through the 3.2.0 step, including the backup of the old
 * highlight file and the rewritten saved styles. The other tests cover a disabled effect,
 * punctuation moved by the 2.2.2 step, and a shot with no highlight.json.
 */
package unnamed

import org.robolectric.RuntimeEnvironment
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleV2_6_0
import com.rennovel.vlogger.android.clip.migration.v3_2_0.HighlightV3_2_0
import com.rennovel.vlogger.android.clip.migration.v3_2_0.TemplateStyleV3_2_0
import com.rennovel.vlogger.android.clip.migration.v3_2_0.TemplateV3_2_0
import com.squareup.moshi.Types
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShotMigratorTest {
    /**
     * Resolved and created by folders() before each test.
     */
    private lateinit var shot: File

    @Before
    fun folders() {
        StorageFolders.initFolders(RuntimeEnvironment.getApplication())
        shot = File(StorageFolders.internalFolder, "7/shots/p1").apply { mkdirs() }
    }

    /**
     * Only the version code varies between tests. The caption, trim, language and translation
     * fields have the same fixed values every time.
     */
    private fun configs(versionCode: Int) = ShotConfigs(
        versionCode = versionCode, captionEnabled = true, autoTrimEnabled = false, asrLanguageCode = "en-US",
        aiTranslateType = AiTranslateType.None, targetLanguageCode = null,
    )

    /**
     * runBlocking makes the test wait for the migration and get its Boolean result.
     */
    private fun migrate(versionCode: Int) =
        runBlocking { ShotMigrator(ShotDataSource(shot.path)).migrate(configs(versionCode)) }

    /**
     * Reads template.json back in its 3.2.0 shape. The !! fails the test if it does not parse.
     */
    private fun style() =
        JsonUtils.fromJson(TemplateV3_2_0::class.java, File(shot, "template.json").readText())!!.templateStyle

    @Test
    fun aShotSavedBefore260IsBroughtTo320() {
        File(shot, "template.json").writeText(templateBefore260(effectEnabled = true))
        File(shot, "highlight.json").writeText(
            """{"wordColorEnabled":true,"wordColor":"#FFFF0000","superSizeEnabled":true,"highlightedPhrases":[1200]}""")
        val styles = File(StorageFolders.internalFolder, "assets/customTemplateStyles.json")
        styles.parentFile!!.mkdirs()
        // The saved styles file holds the template's style object alone. The text after "style":
        // has its last character, the outer closing brace, dropped and is wrapped in brackets as a
        // one-element list. Its effect flag is off, which is why it migrates to the None region.
        styles.writeText("[" + templateBefore260(effectEnabled = false).substringAfter("\"style\":").dropLast(1) + "]")

        // Version code 2 starts before 2.6.0 and reports true.
        assertTrue(migrate(versionCode = 2))

        val style = style()
        assertEquals(12, style.id)
        assertEquals(TemplateStyleV3_2_0.FontName.Bangers, style.fontName)
        assertEquals(TemplateStyleV3_2_0.AnimationType.Pop, style.captionTransitionType)
        // 2.6.0 gathered the active-word fields: the old Line region with its effect on is CurrentLine.
        assertEquals(TemplateStyleV3_2_0.ActiveText(
            mode = TemplateStyleV3_2_0.ActiveWordRegion.CurrentLine, foregroundColorEnabled = true,
            foregroundColor = "#FFFFFF00", backgroundEnabled = true, backgroundColor = "#FF112233",
            backgroundRadius = 0f), style.activeText)
        // 3.2.0 moved the highlight look into the template and left the phrases in highlight.json.
        assertEquals(TemplateStyleV3_2_0.RawHighlightStyle("#FFFF0000", true, true), style.highlightStyle)
        // The phrase time comes back as a Long in the first list, and the second list is empty.
        assertEquals(HighlightV3_2_0(listOf(1200L), emptyList()),
            JsonUtils.fromJson(HighlightV3_2_0::class.java, File(shot, "highlight.json").readText()))
        // The old highlight.json is kept under backup/ with its wordColor field.
        assertTrue(File(shot, "backup/highlight.json").readText().contains("wordColor"))
        assertEquals(1, ShotJsonStore.readCustomTemplateStylesMetadata()!!.versionCode)
        // The user's saved styles were rewritten in the 2.6.0 form as well.
        val savedStyle = (JsonUtils.fromJsonType(styles.readText(), Types.newParameterizedType(List::class.java,
            TemplateStyleV2_6_0::class.java)) as List<*>).single() as TemplateStyleV2_6_0
        assertEquals(TemplateStyleV2_6_0.ActiveWordRegion.None, savedStyle.activeText.mode)
        // Run again from version code 4, the migrator reports false.
        assertFalse(migrate(versionCode = 4))
    }

    @Test
    fun aDisabledActiveWordEffectMigratesToNoRegion() {
        File(shot, "template.json").writeText(templateBefore260(effectEnabled = false))
        // Here the word color is off as well, while the template's region is still Line.
        File(shot, "highlight.json").writeText("""{"wordColorEnabled":false,"wordColor":"#FF00FF00","superSizeEnabled":false}""")
        migrate(versionCode = 2)
        assertEquals(TemplateStyleV3_2_0.ActiveWordRegion.None, style().activeText.mode)
    }

    @Test
    fun aShotBefore222MovesEndPunctuationFromItsWordsIntoTheirCaptions() {
        // In asr.json each word carries its own mark: "Hi," spans 0 to 100 and "there." spans 100
        // to 200.
        File(shot, "asr.json").writeText("""[{"displayText":"Hi, there.","pts":0,"duration":200,"phrases":[
            {"text":"Hi,","pts":0,"duration":100},{"text":"there.","pts":100,"duration":100}]}]""")
        // captions.json has the same words without marks, in two lines. The second line opens with
        // a zero-length line break phrase at 100.
        File(shot, "captions.json").writeText("""[{"lines":[{"phrases":[{"text":"Hi","pts":0,"duration":100}]},
            {"phrases":[{"text":"\n","pts":100,"duration":0},{"text":"there","pts":100,"duration":100}]}]}]""")
        assertTrue(migrate(versionCode = 1))

        val asr = ShotJsonStore.readAsr(shot.path, false)!!.single().phrases
        // Each word's trailing mark moves into asrPunct, so "Hi," becomes Hi with a comma.
        assertEquals(listOf("Hi" to ",", "there" to "."), asr.map { it.text to it.asrPunct })
        // Each mark lands on the last word of the last line ended by its time; the lone line break
        // is dropped.
        val lines = ShotJsonStore.readCaptions(shot.path)!!.single().lines
        assertEquals(listOf(listOf("Hi" to ","), listOf("there" to ".")), lines.map { line -> line.phrases.map { it.text to it.asrPunct } })
    }

    @Test
    fun withoutHighlightJsonThe320StepLeavesTheTemplate() {
        val template = templateBefore260(effectEnabled = true)
        File(shot, "template.json").writeText(template)
        assertTrue(migrate(versionCode = 3))
        // With no highlight.json, template.json stays exactly the same, even though migrate
        // reported true.
        assertEquals(template, File(shot, "template.json").readText())
    }

    /**
     * Within the template, activeWordEffectEnabled is the only field that varies. The region stays
     * Line and the word color and background stay on.
     */
    companion object {
        /** A template style as saved before 2.6.0, with its separate active-word fields. */
        fun templateBefore260(effectEnabled: Boolean) = """{"parentId":3,"style":{"id":12,"customStyleId":null,
            "lineBreakMode":"SingleWord","maxLinesPerPage":2,"fontSize":40.0,"alignment":"Center","textColor":"#FFFFFFFF",
            "strokeColor":"#FF000000","shadowColor":"#80000000","backgroundColor":"#00000000","backgroundPaddingLeft":1.0,
            "backgroundPaddingRight":1.0,"backgroundPaddingTop":2.0,"backgroundPaddingBottom":2.0,"backgroundRadius":4.0,
            "fontName":"Bangers","captionWidth":0.8,"captionPositionX":0.5,"captionPositionY":0.7,"captionRotationZ":0.0,
            "previewText":"Hello","captionTransitionType":"Pop","activeWordEffectEnabled":$effectEnabled,
            "activeWordBackgroundEnabled":true,"activeWordBackgroundColor":"#FF112233","activeWordEnabled":true,
            "activeWordColor":"#FFFFFF00","activeWordRegion":"Line"}}"""
    }
}
