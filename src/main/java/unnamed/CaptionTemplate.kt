package unnamed

import androidx.compose.ui.graphics.Color
import com.rennovel.vlogger.android.clip.entity.project.AnimationType
import com.rennovel.vlogger.android.clip.entity.project.FontName
import com.rennovel.vlogger.android.clip.entity.project.StrokeType

/**
 * A caption's style as the editor shows and draws it: place, size, font, colours, strokes, shadow,
 * background, active-word effect and animations. Sizes are in pixels at scale 1.
 */
open class CaptionTemplate(
    val positionX: Float,
    open val scale: Float,
    val positionY: Float,
    val rotation: Float,
    val opacity: Float,
    /** The background box's corner radius. */
    open val cornerRadius: Float,
    open val fontSize: Int,
    open val strokeWidth: Int,
    open val maxLines: Int,
    open val startTime: Long,
    open val endTime: Long,
    val padding: BackgroundPadding,
    open val captionTransitionType: AnimationType,
    open val fontName: FontName,
    val strokeType: StrokeType,
    open val activeEffect: ActiveEffect,
    open val alignment: TextAlignment,
    open val captionCapitalization: CaptionCapitalization,
    open val captionTransitionScope: AnimationScope,
    open val captionWrapStrategy: CaptionWrapStrategy,
    open val dynamicEffect: DynamicEffect,
    open val fontShadow: FontShadow,
    open val highlightStyle: HighlightStyle,
    open val strokeEffect: StrokeEffect,
    open val captionText: String?,
    open val displayText: String?,
    val previewText: String,
    val previewHighlightedPhraseIndexes: List<Int>,
    open val isUnderlined: Boolean,
    open val isItalic: Boolean,
    open val isEnabled: Boolean,
    open val isLocked: Boolean = false,
    open val fontColor: Color = Color.White,
    open val importedFontPath: String? = null,
    /** The caption's width as a percentage of the frame's. */
    val fontScalePercent: Int = 100,
    val isAutoSize: Boolean = true,
    val lineSpacingMultiplier: Float = 1F,
    open val backgroundEnabled: Boolean = false,
    open val backgroundColor: Color = Color.Black,
    /** The template's id: a preset's, or a custom template's number. */
    open val id: Int = 0,
) {
    companion object {
        /** The caption style a new shot starts with. */
        val Default: CaptionTemplate get() = CaptionStyleDefaults.create()
    }
}
