/*
 * Builds the fallback caption render style by turning a stored template style into a
 * CaptionTemplate through StyleConverters.toRenderStyle.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.FontName
import com.rennovel.vlogger.android.clip.entity.project.LineBreakMode
import com.rennovel.vlogger.android.clip.entity.project.TemplateStyle

/** The style a caption gets when no template is saved: the default preset, else white text at the bottom. */
object CaptionStyleDefaults {
    /**
     * The preset is read on every call, so each call returns a fresh CaptionTemplate and picks up
     * a default preset that becomes available later. The fallback sets width 0.8, position 0.5 and
     * 0.7, and at most two lines per page.
     */
    fun create(): CaptionTemplate = StyleConverters.toRenderStyle(
        PresetTemplates.defaultTemplate ?: TemplateStyle(
            id = 0, customStyleId = null, lineBreakMode = LineBreakMode.PunctuationOrPause, maxLinesPerPage = 2,
            fontSize = 40F, textColor = "#FFFFFFFF", strokeColor = "#FF000000", shadowColor = "#FF000000",
            backgroundColor = "#FF000000", backgroundPaddingLeft = 0F, backgroundPaddingRight = 0F,
            backgroundPaddingTop = 0F, backgroundPaddingBottom = 0F, backgroundRadius = 0F, fontName = FontName.Default,
            captionWidth = 0.8F, captionPositionX = 0.5F, captionPositionY = 0.7F, captionRotationZ = 0F, previewText = "",
        )
    )
}
