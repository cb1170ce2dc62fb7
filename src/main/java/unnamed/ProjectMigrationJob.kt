/*
 * Upgrades one shot's caption data in place: it reads the old highlight.json and template.json
 * from the shot's directory, builds V3_2_0 objects from them and writes both files back. The
 * highlight's word-color and supersize settings move into the new template style as its
 * highlightStyle, so the new highlight.json keeps only the two phrase lists. ShotMigrator supplies
 * the data source whose shotPath locates both files. Each file goes through
 * ShotDataSource.backupFile just before it is overwritten, template.json first and highlight.json
 * second.
 */
package unnamed

import com.rennovel.vlogger.android.clip.migration.v3_2_0.HighlightBeforeV3_2_0
import com.rennovel.vlogger.android.clip.migration.v3_2_0.HighlightV3_2_0
import com.rennovel.vlogger.android.clip.migration.v3_2_0.TemplateBeforeV3_2_0
import com.rennovel.vlogger.android.clip.migration.v3_2_0.TemplateStyleBeforeV3_2_0
import com.rennovel.vlogger.android.clip.migration.v3_2_0.TemplateStyleV3_2_0
import com.rennovel.vlogger.android.clip.migration.v3_2_0.TemplateV3_2_0
import java.io.File

/**
 * Converts highlight.json and template.json of a shot from the format before V3_2_0
 * to the V3_2_0 format.
 */
internal class ProjectMigrationJob(private val task: ShotMigrator) {

    /**
     * Returns without touching either file when highlight.json yields nothing, because a null from
     * readFileBytes or JsonUtils.fromJson hits the elvis return. A missing or unparsable
     * template.json instead throws IllegalStateException, and that also happens before any write.
     */
    suspend fun run() {
        // shotPath is the directory holding both JSON files; it is read once here and reused for
        // the two reads and the two output paths.
        val dataSource = task.dataSource

        // highlight.json before V3_2_0
        val highlight = readFileBytes(File(File(dataSource.shotPath, "highlight.json").absolutePath))
            ?.toString(Charsets.UTF_8)
            ?.let { JsonUtils.fromJson(HighlightBeforeV3_2_0::class.java, it) }
            ?: return

        // template.json before V3_2_0 (with templateStyle)
        val template = readFileBytes(File(File(dataSource.shotPath, "template.json").absolutePath))
            ?.toString(Charsets.UTF_8)
            ?.let { JsonUtils.fromJson(TemplateBeforeV3_2_0::class.java, it) }
            ?: throw IllegalStateException("template.json is null")
        // The legacy style is copied field by field below: plain values carry over as they are,
        // while each enum-typed field is translated through its own when.
        val templateStyleBefore = template.templateStyle

        // The block's last expression, the finished TemplateStyleV3_2_0, becomes
        // templateStyleAfter.
        val templateStyleAfter = run {
            val legacy = templateStyleBefore
            // activeText is a nested legacy object; its two enum fields and five plain fields are
            // rebuilt as TemplateStyleV3_2_0.ActiveText further down.
            val activeWordLegacy = legacy.activeText
            TemplateStyleV3_2_0(
                id = legacy.id,
                customStyleId = legacy.customStyleId,
                lineBreakMode = when(legacy.lineBreakMode) {
                    // Each when maps an old constant to the new constant of the same name. With no
                    // else branch the when must stay exhaustive, so a constant added to a legacy
                    // type stops compilation until it gets its own branch here.
                    TemplateStyleBeforeV3_2_0.LineBreakMode.PunctuationOrPause -> TemplateStyleV3_2_0.LineBreakMode.PunctuationOrPause
                    TemplateStyleBeforeV3_2_0.LineBreakMode.SingleWord -> TemplateStyleV3_2_0.LineBreakMode.SingleWord
                },
                maxLinesPerPage = legacy.maxLinesPerPage,
                fontSize = legacy.fontSize,
                lineSpace = legacy.lineSpace,
                capitalization = when(legacy.capitalization) {
                    // All four capitalization options map one to one, for example UpperCase stays
                    // UpperCase; no caption text is recased here.
                    TemplateStyleBeforeV3_2_0.Capitalization.None -> TemplateStyleV3_2_0.Capitalization.None
                    TemplateStyleBeforeV3_2_0.Capitalization.UpperCase -> TemplateStyleV3_2_0.Capitalization.UpperCase
                    TemplateStyleBeforeV3_2_0.Capitalization.LowerCase -> TemplateStyleV3_2_0.Capitalization.LowerCase
                    TemplateStyleBeforeV3_2_0.Capitalization.Capitalized -> TemplateStyleV3_2_0.Capitalization.Capitalized
                },
                alignment = when(legacy.alignment) {
                    // The four alignments, Justified included, keep their meaning unchanged.
                    TemplateStyleBeforeV3_2_0.Alignment.Left -> TemplateStyleV3_2_0.Alignment.Left
                    TemplateStyleBeforeV3_2_0.Alignment.Center -> TemplateStyleV3_2_0.Alignment.Center
                    TemplateStyleBeforeV3_2_0.Alignment.Right -> TemplateStyleV3_2_0.Alignment.Right
                    TemplateStyleBeforeV3_2_0.Alignment.Justified -> TemplateStyleV3_2_0.Alignment.Justified
                },
                autoFits = legacy.autoFits,
                textColor = legacy.textColor,
                strokeColor = legacy.strokeColor,
                strokeEnabled = legacy.strokeEnabled,
                strokeType = when(legacy.strokeType) {
                    // Only Inside and Outside exist on the legacy side, and each maps to its
                    // namesake.
                    TemplateStyleBeforeV3_2_0.StrokeType.Inside -> TemplateStyleV3_2_0.StrokeType.Inside
                    TemplateStyleBeforeV3_2_0.StrokeType.Outside -> TemplateStyleV3_2_0.StrokeType.Outside
                },
                strokeWidth = legacy.strokeWidth,
                shadowColor = legacy.shadowColor,
                shadowEnabled = legacy.shadowEnabled,
                shadowBlur = legacy.shadowBlur,
                shadowOffsetX = legacy.shadowOffsetX,
                shadowOffsetY = legacy.shadowOffsetY,
                backgroundEnabled = legacy.backgroundEnabled,
                backgroundColor = legacy.backgroundColor,
                backgroundPaddingLeft = legacy.backgroundPaddingLeft,
                backgroundPaddingRight = legacy.backgroundPaddingRight,
                backgroundPaddingTop = legacy.backgroundPaddingTop,
                backgroundPaddingBottom = legacy.backgroundPaddingBottom,
                backgroundRadius = legacy.backgroundRadius,
                fontName = when(legacy.fontName) {
                    // All 26 font constants map one to one. A style whose font is Imported keeps
                    // its importedFontPath, copied just after this when, so the pair still matches
                    // after migration.
                    TemplateStyleBeforeV3_2_0.FontName.Bangers -> TemplateStyleV3_2_0.FontName.Bangers
                    TemplateStyleBeforeV3_2_0.FontName.Bungee -> TemplateStyleV3_2_0.FontName.Bungee
                    TemplateStyleBeforeV3_2_0.FontName.Chivo -> TemplateStyleV3_2_0.FontName.Chivo
                    TemplateStyleBeforeV3_2_0.FontName.Comfortaa -> TemplateStyleV3_2_0.FontName.Comfortaa
                    TemplateStyleBeforeV3_2_0.FontName.Cormorant -> TemplateStyleV3_2_0.FontName.Cormorant
                    TemplateStyleBeforeV3_2_0.FontName.FredokaOne -> TemplateStyleV3_2_0.FontName.FredokaOne
                    TemplateStyleBeforeV3_2_0.FontName.InterBold -> TemplateStyleV3_2_0.FontName.InterBold
                    TemplateStyleBeforeV3_2_0.FontName.LeagueGothic -> TemplateStyleV3_2_0.FontName.LeagueGothic
                    TemplateStyleBeforeV3_2_0.FontName.LilitaOne -> TemplateStyleV3_2_0.FontName.LilitaOne
                    TemplateStyleBeforeV3_2_0.FontName.Lobster -> TemplateStyleV3_2_0.FontName.Lobster
                    TemplateStyleBeforeV3_2_0.FontName.Pacifico -> TemplateStyleV3_2_0.FontName.Pacifico
                    TemplateStyleBeforeV3_2_0.FontName.PtSansNarrow -> TemplateStyleV3_2_0.FontName.PtSansNarrow
                    TemplateStyleBeforeV3_2_0.FontName.RubikWetPaint -> TemplateStyleV3_2_0.FontName.RubikWetPaint
                    TemplateStyleBeforeV3_2_0.FontName.Rye -> TemplateStyleV3_2_0.FontName.Rye
                    TemplateStyleBeforeV3_2_0.FontName.SecularOne -> TemplateStyleV3_2_0.FontName.SecularOne
                    TemplateStyleBeforeV3_2_0.FontName.Staatliches -> TemplateStyleV3_2_0.FontName.Staatliches
                    TemplateStyleBeforeV3_2_0.FontName.Truculenta -> TemplateStyleV3_2_0.FontName.Truculenta
                    TemplateStyleBeforeV3_2_0.FontName.TiltWarp -> TemplateStyleV3_2_0.FontName.TiltWarp
                    TemplateStyleBeforeV3_2_0.FontName.Montserrat -> TemplateStyleV3_2_0.FontName.Montserrat
                    TemplateStyleBeforeV3_2_0.FontName.Sriracha -> TemplateStyleV3_2_0.FontName.Sriracha
                    TemplateStyleBeforeV3_2_0.FontName.BakbakOne -> TemplateStyleV3_2_0.FontName.BakbakOne
                    TemplateStyleBeforeV3_2_0.FontName.Bayon -> TemplateStyleV3_2_0.FontName.Bayon
                    TemplateStyleBeforeV3_2_0.FontName.Anton -> TemplateStyleV3_2_0.FontName.Anton
                    TemplateStyleBeforeV3_2_0.FontName.TheBoldFont -> TemplateStyleV3_2_0.FontName.TheBoldFont
                    TemplateStyleBeforeV3_2_0.FontName.Default -> TemplateStyleV3_2_0.FontName.Default
                    TemplateStyleBeforeV3_2_0.FontName.Imported -> TemplateStyleV3_2_0.FontName.Imported
                },
                importedFontPath = legacy.importedFontPath,
                captionWidth = legacy.captionWidth,
                captionPositionX = legacy.captionPositionX,
                captionPositionY = legacy.captionPositionY,
                captionRotationZ = legacy.captionRotationZ,
                previewText = legacy.previewText,
                captionTransitionType = when(legacy.captionTransitionType) {
                    // captionTransitionType uses the AnimationType enum on both sides; its ten
                    // options, DynamicScaling included, pass through unchanged and apart from the
                    // dynamicScalingEnabled flag copied below.
                    TemplateStyleBeforeV3_2_0.AnimationType.None -> TemplateStyleV3_2_0.AnimationType.None
                    TemplateStyleBeforeV3_2_0.AnimationType.Fade -> TemplateStyleV3_2_0.AnimationType.Fade
                    TemplateStyleBeforeV3_2_0.AnimationType.Pop -> TemplateStyleV3_2_0.AnimationType.Pop
                    TemplateStyleBeforeV3_2_0.AnimationType.ZoomIn -> TemplateStyleV3_2_0.AnimationType.ZoomIn
                    TemplateStyleBeforeV3_2_0.AnimationType.ZoomOut -> TemplateStyleV3_2_0.AnimationType.ZoomOut
                    TemplateStyleBeforeV3_2_0.AnimationType.SlideLeft -> TemplateStyleV3_2_0.AnimationType.SlideLeft
                    TemplateStyleBeforeV3_2_0.AnimationType.SlideRight -> TemplateStyleV3_2_0.AnimationType.SlideRight
                    TemplateStyleBeforeV3_2_0.AnimationType.SlideUp -> TemplateStyleV3_2_0.AnimationType.SlideUp
                    TemplateStyleBeforeV3_2_0.AnimationType.SlideDown -> TemplateStyleV3_2_0.AnimationType.SlideDown
                    TemplateStyleBeforeV3_2_0.AnimationType.DynamicScaling -> TemplateStyleV3_2_0.AnimationType.DynamicScaling
                },
                captionTransitionRegion =           when(legacy.captionTransitionRegion) {
                    // The three transition regions, Page, Line and Word, carry over as they are.
                    TemplateStyleBeforeV3_2_0.CaptionTransitionRegion.Page -> TemplateStyleV3_2_0.CaptionTransitionRegion.Page
                    TemplateStyleBeforeV3_2_0.CaptionTransitionRegion.Line -> TemplateStyleV3_2_0.CaptionTransitionRegion.Line
                    TemplateStyleBeforeV3_2_0.CaptionTransitionRegion.Word -> TemplateStyleV3_2_0.CaptionTransitionRegion.Word
                },
                dynamicScalingEnabled = legacy.dynamicScalingEnabled,
                dynamicRotationEnabled = legacy.dynamicRotationEnabled,
                activeText = TemplateStyleV3_2_0.ActiveText(
                    animation = when(activeWordLegacy.animation) {
                        // Inside ActiveText the animation is translated the same way; a legacy
                        // None maps to the new None.
                        TemplateStyleBeforeV3_2_0.ActiveWordAnimation.None -> TemplateStyleV3_2_0.ActiveWordAnimation.None
                        TemplateStyleBeforeV3_2_0.ActiveWordAnimation.Bounce -> TemplateStyleV3_2_0.ActiveWordAnimation.Bounce
                        TemplateStyleBeforeV3_2_0.ActiveWordAnimation.Supersize -> TemplateStyleV3_2_0.ActiveWordAnimation.Supersize
                    },
                    mode = when(activeWordLegacy.mode) {
                        // The field is named mode, but its type is ActiveWordRegion on both sides,
                        // and each of its four values maps to its namesake.
                        TemplateStyleBeforeV3_2_0.ActiveWordRegion.CurrentWord -> TemplateStyleV3_2_0.ActiveWordRegion.CurrentWord
                        TemplateStyleBeforeV3_2_0.ActiveWordRegion.CurrentLine -> TemplateStyleV3_2_0.ActiveWordRegion.CurrentLine
                        TemplateStyleBeforeV3_2_0.ActiveWordRegion.CurrentAndPassedWord -> TemplateStyleV3_2_0.ActiveWordRegion.CurrentAndPassedWord
                        TemplateStyleBeforeV3_2_0.ActiveWordRegion.None -> TemplateStyleV3_2_0.ActiveWordRegion.None
                    },
                    foregroundColorEnabled = activeWordLegacy.foregroundColorEnabled,
                    foregroundColor = activeWordLegacy.foregroundColor,
                    backgroundEnabled = activeWordLegacy.backgroundEnabled,
                    backgroundColor = activeWordLegacy.backgroundColor,
                    backgroundRadius = activeWordLegacy.backgroundRadius
                ),
                highlightStyle = TemplateStyleV3_2_0.RawHighlightStyle(
                    wordColor = highlight.wordColor,
                    superSizeEnabled = highlight.superSizeEnabled,
                    wordColorEnabled = highlight.wordColorEnabled
                ),
            )
        }

        // save
        val templateAfter = TemplateV3_2_0(
            parentId = template.parentId,
            templateStyle = templateStyleAfter
        )
        // The output path is rebuilt from shotPath, so the file is overwritten where it was read.
        val templatePath = File(dataSource.shotPath, "template.json").absolutePath
        // A null from JsonUtils.toJson skips both the backup and the write, leaving the old
        // template.json in place while the run goes on to highlight.json.
        JsonUtils.toJson(TemplateV3_2_0::class.java, templateAfter)?.also { templateJson ->
            val file = File(templatePath)
            // The backup runs before writeText, so backupFile is handed the file while it still
            // holds the pre-V3_2_0 content.
            ShotDataSource.backupFile(dataSource, file)
            // writeText replaces the whole file and encodes in UTF-8, the same charset the read
            // side decoded with.
            file.writeText(templateJson)
        }

        // save
        val highlightAfter = HighlightV3_2_0(
            highlightedPhrases = highlight.highlightedPhrases,
            autoHighlightedPhrases = highlight.autoHighlightedPhrases
        )
        // highlight.json is written only after template.json, so if this part throws,
        // template.json already holds the new format while highlight.json still holds the old one.
        val highlightPath = File(dataSource.shotPath, "highlight.json").absolutePath
        // As with the template, a null JSON string skips both the backup and the write.
        JsonUtils.toJson(HighlightV3_2_0::class.java, highlightAfter)?.also { highlightJson ->
            val file = File(highlightPath)
            // Again the backup comes first, so it sees the old highlight.json with its word-color
            // and supersize fields still present.
            ShotDataSource.backupFile(dataSource, file)
            file.writeText(highlightJson)
        }
    }

}
