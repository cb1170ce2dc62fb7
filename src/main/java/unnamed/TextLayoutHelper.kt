package unnamed

import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import kotlin.ranges.IntRange

/**
 * Helper for measuring and laying out text within a fixed width.
 */
class TextLayoutHelper {
    @JvmField var justificationMode: Int = Layout.JUSTIFICATION_MODE_NONE
    @JvmField var maxWidth: Int = Integer.MAX_VALUE
    @JvmField var alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER
    @JvmField var lineSpacingMultiplier: Float = 1.0f
    @JvmField val selectionPath: Path = Path() // reusable path for selection bounds computation

    /**
     * Creates a StaticLayout for the given phrase text with wrapping at [wrapWidth],
     * or at the stored maximum width when [wrapWidth] is null.
     */
    fun createLayout(
        text: CharSequence,
        textPaint: TextPaint,
        wrapWidth: Int?
    ): StaticLayout {
        // Without wrapWidth, maxWidth is used. It starts at Integer.MAX_VALUE, so text does not
        // wrap until measureMaxLineWidth sets a width.
        val width = wrapWidth ?: maxWidth
        val builder = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
            .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
            .setLineSpacing(0.0f, lineSpacingMultiplier)
            .setIncludePad(false)
            .setHyphenationFrequency(StaticLayout.HYPHENATION_FREQUENCY_NONE)
            .setMaxLines(Integer.MAX_VALUE)
        
        // Apply alignment only if wrapWidth is not specified
        val effectiveAlignment = if (wrapWidth != null) Layout.Alignment.ALIGN_NORMAL else alignment
        builder.setAlignment(effectiveAlignment)
        
        // Below Q neither setting is applied, so justificationMode has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
            builder.setJustificationMode(justificationMode)
        }
        return builder.build()
    }

    /**
     * Stores [maxWrapWidth] as the maximum width, lays out [text] at it
     * and returns the width of the widest line.
     */
    fun measureMaxLineWidth(text: CharSequence, textPaint: TextPaint, maxWrapWidth: Int): Float {
        // This overwrites maxWidth, so later createLayout calls with a null wrapWidth also wrap at
        // this width.
        maxWidth = maxWrapWidth
        val layout = createLayout(text, textPaint, null)
        // Text with no lines gives 0, and negative line widths are clamped to 0.
        return (0 until layout.lineCount).maxOfOrNull { layout.getLineWidth(it) }?.coerceAtLeast(0f) ?: 0f
    }

    /**
     * Reuses the shared selectionPath, so calls on one instance must not overlap. Each call
     * returns a new RectF.
     */
    fun getSelectionBounds(textLayout: StaticLayout, phraseRange: IntRange): RectF {
        selectionPath.reset()
        textLayout.getSelectionPath(phraseRange.first, phraseRange.last, selectionPath)
        val bounds = RectF()
        selectionPath.computeBounds(bounds, false)
        return bounds
    }
}
