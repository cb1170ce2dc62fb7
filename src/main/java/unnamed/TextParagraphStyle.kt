/*
 * Holds one caption's render settings: sizes, colours, typeface, shadow, three stroke layers, word
 * effects, background, padding and animation. TextParagraph builds it from a CaptionTemplate and
 * then multiplies its var size fields by the render scale in place. The read-only flags
 * scopeMismatch, hasActiveWordEffect and hasStrokeLayer combine several fields into one answer
 * that drawing code can test. equals, hashCode and toString are written out by hand, so any field
 * added to the constructor or body must also be added to all three, or equality and hashing fall
 * out of step.
 */
package unnamed

import android.graphics.Typeface
import android.text.Layout
import com.rennovel.vlogger.android.clip.entity.project.AnimationType
import com.rennovel.vlogger.android.clip.entity.project.StrokeType

/**
 * equals and hashCode are written out so the body properties justifyEnable and
 * wordBackgroundPaddingHorizontal count toward equality. The derived properties do not.
 */
data class TextParagraphStyle(
    val widthPercent: Float,
    val captionWrapStrategy: CaptionWrapStrategy,
    val captionCapitalization: CaptionCapitalization,
    val maxLines: Int,
    val autoFit: Boolean,
    val lineSpace: Float,
    var fontSize: Float,
    val fontColor: Int,
    val typeface: Typeface,
    val alignment: Layout.Alignment,
    val shadowColor: Int,
    var shadowDx: Float,
    var shadowDy: Float,
    var shadowBlurRadius: Float,
    val shadowEnable: Boolean,
    val wordBackgroundColor: Int,
    /**背景圆角*/
    var wordBackgroundRadius: Float,
    val wordBackgroundEnable: Boolean,
    val wordStroke: WordStroke,
    val wordStrokeEnable: Boolean,
    val activeWordColor: Int,
    val activeWordColorEnabled: Boolean,
    val wordHighlightColor: Int,
    val wordHighlightColorEnable: Boolean,
    val wordHighlightSizeEnable: Boolean,
    val strokeType: StrokeType,
    val firstStroke: WordStroke,
    val secondStroke: WordStroke,
    val thirdStroke: WordStroke,
    val strokeLayerLevel: Int,
    /** 是否启用描边 */
    val strokeEnable: Boolean,
    val backgroundColor: Int,
    /** 背景圆角 */
    var backgroundRadius: Float,
    val backgroundEnable: Boolean,
    /** 背景左padding */
    var paddingLeft: Float,
    /** 背景上padding */
    var paddingTop: Float,
    var paddingRight: Float,
    var paddingBottom: Float,
    val animationType: AnimationType,
    val animationScope: AnimationScope,
    val activeWordEffectEnable: Boolean,
    val activeRegion: ActiveRegion,
    val activeAnimation: ActiveAnimation,
    val dynamicEffect: DynamicEffect
) {
    /**
     * A constant false, so its checks in equals and hashCode never tell two instances apart.
     */
    val justifyEnable = false
    /**
     * Not a constructor parameter, so copy() resets it to 4F and componentN functions leave it
     * out, although equals and hashCode include it.
     */
    var wordBackgroundPaddingHorizontal = 4F

    /**
     * Evaluated once at construction from two vals. The when has no else, so a new ActiveRegion
     * value needs its own case here. Line conflicts only with FullScreen scope, and Word conflicts
     * with every scope but Word.
     */
    val scopeMismatch = when (activeRegion) {
        // With no active region there is nothing to clash with the animation scope, so this case
        // is never a mismatch.
        ActiveRegion.None -> false
        // Line region against FullScreen scope gives true; Line against Word or Line scope gives
        // false, because only FullScreen is checked.
        ActiveRegion.Line -> animationScope == AnimationScope.FullScreen
        // Word region with Word scope gives false; the same region with Line or FullScreen scope
        // gives true.
        ActiveRegion.Word -> animationScope != AnimationScope.Word
        // PassedWord is never reported as a mismatch, whatever the scope, just as with None.
        ActiveRegion.PassedWord -> false
    }

    /**
     * activeWordEffectEnable is the master switch, and at least one of the four effects must also
     * be on. wordHighlightColorEnable does not count here.
     */
    val hasActiveWordEffect: Boolean
        get() = activeWordEffectEnable && (activeWordColorEnabled
                || wordBackgroundEnable
                || wordStrokeEnable
                || activeAnimation != ActiveAnimation.None)

    /**
     * A stroke layer needs strokeEnable and at least one of the three strokes with a width above
     * 0. Zero or negative widths count as no stroke.
     */
    val hasStrokeLayer: Boolean
        get() = strokeEnable && (firstStroke.width > 0 || secondStroke.width > 0 || thirdStroke.width > 0)

    /**
     * The same instance returns true at once, before the field-by-field walk below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is-check also smart-casts other, so its fields can be read directly in every
        // comparison that follows.
        if (other !is TextParagraphStyle) return false
        // Floats are compared with compareTo, so NaN equals NaN while 0f and -0f differ. This
        // matches Float.hashCode and keeps equal objects with equal hashes.
        if (widthPercent.compareTo(other.widthPercent) != 0) return false
        // Enums, ints, booleans and object fields use !=, which calls equals; only the Float
        // fields need compareTo.
        if (captionWrapStrategy != other.captionWrapStrategy) return false
        if (captionCapitalization != other.captionCapitalization) return false
        if (maxLines != other.maxLines) return false
        if (autoFit != other.autoFit) return false
        if (lineSpace.compareTo(other.lineSpace) != 0) return false
        if (fontSize.compareTo(other.fontSize) != 0) return false
        if (fontColor != other.fontColor) return false
        // Typefaces are matched by Typeface's own equals, so whether two separately loaded fonts
        // count as equal is decided there, not here.
        if (typeface != other.typeface) return false
        if (alignment != other.alignment) return false
        // Both sides always hold false, so this check never returns false; it is kept in step with
        // the hashCode line for the same field.
        if (justifyEnable != other.justifyEnable) return false
        if (shadowColor != other.shadowColor) return false
        if (shadowDx.compareTo(other.shadowDx) != 0) return false
        if (shadowDy.compareTo(other.shadowDy) != 0) return false
        if (shadowBlurRadius.compareTo(other.shadowBlurRadius) != 0) return false
        if (shadowEnable != other.shadowEnable) return false
        if (wordBackgroundColor != other.wordBackgroundColor) return false
        if (wordBackgroundRadius.compareTo(other.wordBackgroundRadius) != 0) return false
        if (wordBackgroundEnable != other.wordBackgroundEnable) return false
        // Stroke objects are compared through WordStroke's own equals, so whether their in-place
        // scaled widths count toward equality depends on that class.
        if (wordStroke != other.wordStroke) return false
        if (wordStrokeEnable != other.wordStrokeEnable) return false
        if (activeWordColor != other.activeWordColor) return false
        if (activeWordColorEnabled != other.activeWordColorEnabled) return false
        if (wordHighlightColor != other.wordHighlightColor) return false
        if (wordHighlightColorEnable != other.wordHighlightColorEnable) return false
        if (wordHighlightSizeEnable != other.wordHighlightSizeEnable) return false
        if (strokeType != other.strokeType) return false
        if (firstStroke != other.firstStroke) return false
        if (secondStroke != other.secondStroke) return false
        if (thirdStroke != other.thirdStroke) return false
        if (strokeLayerLevel != other.strokeLayerLevel) return false
        if (strokeEnable != other.strokeEnable) return false
        if (backgroundColor != other.backgroundColor) return false
        // backgroundRadius and the four paddings are scaled vars. For example, the same template
        // drawn at scale 1 and at scale 2 gives radius 4 against 8, so the two styles are unequal.
        if (backgroundRadius.compareTo(other.backgroundRadius) != 0) return false
        if (backgroundEnable != other.backgroundEnable) return false
        if (paddingLeft.compareTo(other.paddingLeft) != 0) return false
        if (paddingTop.compareTo(other.paddingTop) != 0) return false
        if (paddingRight.compareTo(other.paddingRight) != 0) return false
        if (paddingBottom.compareTo(other.paddingBottom) != 0) return false
        // TextParagraph sets this after construction to half the width of a space at the scaled
        // font. Two styles built from identical parameters therefore differ once one has been
        // measured and the other still holds 4F.
        if (wordBackgroundPaddingHorizontal.compareTo(other.wordBackgroundPaddingHorizontal) != 0) return false
        if (animationType != other.animationType) return false
        if (animationScope != other.animationScope) return false
        if (activeWordEffectEnable != other.activeWordEffectEnable) return false
        if (activeRegion != other.activeRegion) return false
        if (activeAnimation != other.activeAnimation) return false
        if (dynamicEffect != other.dynamicEffect) return false
        // Every written-out field matched. The derived flags are left out because they are
        // computed only from fields already compared above.
        return true
    }

    /**
     * Mutable fields such as fontSize and the paddings feed the hash. Changing one while the
     * object is a HashMap key or HashSet element breaks lookup.
     */
    override fun hashCode(): Int {
        // The hash starts from widthPercent's Float hash. Each later line multiplies the running
        // value by 31 and adds the next field's hash; Int overflow wraps silently, which is
        // harmless for hashing. For example, 1 then a field hash of 2 gives 1 × 31 + 2 = 33.
        var result = widthPercent.hashCode()
        result = result * 31 + captionWrapStrategy.hashCode()
        result = result * 31 + captionCapitalization.hashCode()
        result = result * 31 + maxLines.hashCode()
        result = result * 31 + autoFit.hashCode()
        result = result * 31 + lineSpace.hashCode()
        result = result * 31 + fontSize.hashCode()
        result = result * 31 + fontColor.hashCode()
        result = result * 31 + typeface.hashCode()
        result = result * 31 + alignment.hashCode()
        // justifyEnable is the same false in every instance, so it shifts every hash by the same
        // amount and never separates two styles.
        result = result * 31 + justifyEnable.hashCode()
        result = result * 31 + shadowColor.hashCode()
        // Float.hashCode works from the bit pattern, so 0f and -0f hash differently, and NaN
        // hashes the same as NaN. This matches the compareTo checks in equals.
        result = result * 31 + shadowDx.hashCode()
        result = result * 31 + shadowDy.hashCode()
        result = result * 31 + shadowBlurRadius.hashCode()
        result = result * 31 + shadowEnable.hashCode()
        result = result * 31 + wordBackgroundColor.hashCode()
        result = result * 31 + wordBackgroundRadius.hashCode()
        result = result * 31 + wordBackgroundEnable.hashCode()
        // The stroke objects' hashes come from WordStroke. If a stroke width is changed while the
        // style sits in a hash-based collection, lookup breaks just as it does for the scalar
        // vars.
        result = result * 31 + wordStroke.hashCode()
        result = result * 31 + wordStrokeEnable.hashCode()
        result = result * 31 + activeWordColor.hashCode()
        result = result * 31 + activeWordColorEnabled.hashCode()
        result = result * 31 + wordHighlightColor.hashCode()
        result = result * 31 + wordHighlightColorEnable.hashCode()
        result = result * 31 + wordHighlightSizeEnable.hashCode()
        result = result * 31 + strokeType.hashCode()
        result = result * 31 + firstStroke.hashCode()
        result = result * 31 + secondStroke.hashCode()
        result = result * 31 + thirdStroke.hashCode()
        result = result * 31 + strokeLayerLevel.hashCode()
        result = result * 31 + strokeEnable.hashCode()
        result = result * 31 + backgroundColor.hashCode()
        result = result * 31 + backgroundRadius.hashCode()
        result = result * 31 + backgroundEnable.hashCode()
        // The paddings feed the hash after scaling, so a style must not be used as a map key
        // before the TextParagraph init blocks finish scaling it.
        result = result * 31 + paddingLeft.hashCode()
        result = result * 31 + paddingTop.hashCode()
        result = result * 31 + paddingRight.hashCode()
        result = result * 31 + paddingBottom.hashCode()
        // This mirrors the wordBackgroundPaddingHorizontal check in equals. Dropping the field
        // from one method but not the other would let equal styles have different hashes.
        result = result * 31 + wordBackgroundPaddingHorizontal.hashCode()
        result = result * 31 + animationType.hashCode()
        result = result * 31 + animationScope.hashCode()
        result = result * 31 + activeWordEffectEnable.hashCode()
        result = result * 31 + activeRegion.hashCode()
        result = result * 31 + activeAnimation.hashCode()
        // The fields hashed here are the same set compared in equals, which keeps the rule that
        // equal styles have equal hashes. Changing the order only changes the hash values, not
        // correctness.
        result = result * 31 + dynamicEffect.hashCode()
        return result
    }

    /**
     * Prints as Style(...), not TextParagraphStyle(...), so log output carries that prefix.
     */
    override fun toString(): String =
        "Style(widthPercent=$widthPercent, captionWrapStrategy=$captionWrapStrategy, captionCapitalization=$captionCapitalization, maxLines=$maxLines, autoFit=$autoFit, lineSpace=$lineSpace, fontSize=$fontSize, fontColor=$fontColor, typeface=$typeface, alignment=$alignment, justifyEnable=$justifyEnable, shadowColor=$shadowColor, shadowDx=$shadowDx, shadowDy=$shadowDy, shadowBlurRadius=$shadowBlurRadius, shadowEnable=$shadowEnable, wordBackgroundColor=$wordBackgroundColor, wordBackgroundRadius=$wordBackgroundRadius, wordBackgroundEnable=$wordBackgroundEnable, wordStroke=$wordStroke, wordStrokeEnable=$wordStrokeEnable, activeWordColor=$activeWordColor, activeWordColorEnabled=$activeWordColorEnabled, wordHighlightColor=$wordHighlightColor, wordHighlightColorEnable=$wordHighlightColorEnable, wordHighlightSizeEnable=$wordHighlightSizeEnable, strokeType=$strokeType, firstStroke=$firstStroke, secondStroke=$secondStroke, thirdStroke=$thirdStroke, strokeLayerLevel=$strokeLayerLevel, strokeEnable=$strokeEnable, backgroundColor=$backgroundColor, backgroundRadius=$backgroundRadius, backgroundEnable=$backgroundEnable, paddingLeft=$paddingLeft, paddingTop=$paddingTop, paddingRight=$paddingRight, paddingBottom=$paddingBottom, wordBackgroundPaddingHorizontal=$wordBackgroundPaddingHorizontal, animationType=$animationType, animationScope=$animationScope, activeWordEffectEnable=$activeWordEffectEnable, activeRegion=$activeRegion, activeAnimation=$activeAnimation, dynamicEffect=$dynamicEffect)"

}
