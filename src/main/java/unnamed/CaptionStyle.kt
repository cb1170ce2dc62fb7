/*
 * Builds a CaptionTemplate from a complete set of caption style values and exposes most of them
 * again as its own properties. Two values reach the parent under other names: shadowRadius is
 * passed as cornerRadius and backgroundPadding as padding, so code that reads the template's
 * cornerRadius gets the shadow radius given here. The constructor lists its parameters in a
 * different order from the superclass call, but every argument is named, so each one binds by
 * name. The class adds one fixed behaviour of its own, which is the lock flag below.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.AnimationType
import com.rennovel.vlogger.android.clip.entity.project.FontName
import com.rennovel.vlogger.android.clip.entity.project.StrokeType

/**
 * Most values are both overridden here and forwarded to CaptionTemplate; positionX, positionY,
 * rotation, opacity, shadowRadius, backgroundPadding, strokeType and both preview values are only
 * forwarded.
 */
class CaptionStyle(
    positionX: Float,
    override val scale: Float,
    positionY: Float,
    rotation: Float,
    opacity: Float,
    shadowRadius: Float,
    override val fontSize: Int,
    override val strokeWidth: Int,
    override val maxLines: Int,
    override val startTime: Long,
    override val endTime: Long,
    backgroundPadding: BackgroundPadding,
    override val captionTransitionType: AnimationType,
    override val fontName: FontName,
    strokeType: StrokeType,
    override val activeEffect: ActiveEffect,
    override val alignment: TextAlignment,
    override val captionCapitalization: CaptionCapitalization,
    override val captionTransitionScope: AnimationScope,
    override val captionWrapStrategy: CaptionWrapStrategy,
    override val dynamicEffect: DynamicEffect,
    override val fontShadow: FontShadow,
    override val highlightStyle: HighlightStyle,
    override val strokeEffect: StrokeEffect,
    override val captionText: String?,
    override val displayText: String?,
    previewText: String,
    previewHighlightedPhraseIndexes: List<Int>,
    override val isEnabled: Boolean,
    override val isUnderlined: Boolean,
    override val isItalic: Boolean,
) : CaptionTemplate(
    positionX = positionX,
    scale = scale,
    positionY = positionY,
    rotation = rotation,
    opacity = opacity,
    cornerRadius = shadowRadius,
    fontSize = fontSize,
    strokeWidth = strokeWidth,
    maxLines = maxLines,
    startTime = startTime,
    endTime = endTime,
    padding = backgroundPadding,
    captionTransitionType = captionTransitionType,
    fontName = fontName,
    strokeType = strokeType,
    activeEffect = activeEffect,
    alignment = alignment,
    captionCapitalization = captionCapitalization,
    captionTransitionScope = captionTransitionScope,
    captionWrapStrategy = captionWrapStrategy,
    dynamicEffect = dynamicEffect,
    fontShadow = fontShadow,
    highlightStyle = highlightStyle,
    strokeEffect = strokeEffect,
    captionText = captionText,
    displayText = displayText,
    previewText = previewText,
    previewHighlightedPhraseIndexes = previewHighlightedPhraseIndexes,
    isUnderlined = isUnderlined,
    isItalic = isItalic,
    isEnabled = isEnabled,
) {
    // Always false, whatever values are passed in, so a CaptionStyle never reports itself as
    // locked.
    override val isLocked: Boolean
        get() = false
}
