/*
 * Value type for a text layout style. Equality and hashing cover all fourteen properties, so two
 * styles built from the same inputs compare equal and hash alike.
 */
package unnamed

class TextLayoutStyle(
    val fontName: String,
    val fontTags: List<*>,
    val maxLines: Int,
    val fillBrush: BrushSpec?,
    val fillAlpha: Float,
    val strokeBrush: BrushSpec?,
    val strokeWidth: Float,
    val letterSpacing: Float,
    val fontStyle: Int,
    val textDirection: Int,
    val shadowDx: Float,
    val shadowDy: Float,
    val shadowBlur: Float,
    val shadowAlpha: Float
): TextStyleBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass instead of using an is check keeps equality symmetric, since an
        // instance of any subclass never equals a TextLayoutStyle.
        if (other == null || javaClass != other.javaClass) return false
        val that: TextLayoutStyle = other as TextLayoutStyle
        // The Float properties are compared as primitives with ==, so NaN never equals itself and
        // 0.0 equals -0.0. fontStyle and textDirection go through their own helpers.
        return fontName == that.fontName && fillBrush == that.fillBrush && fillAlpha == that.fillAlpha && strokeBrush == that.strokeBrush && strokeWidth == that.strokeWidth && letterSpacing == that.letterSpacing && FontStyleValue.intEquals(
            fontStyle,
            that.fontStyle
        ) && TextDirectionValue.valueEquals(
            textDirection,
            that.textDirection
        ) && shadowDx == that.shadowDx && shadowDy == that.shadowDy && shadowBlur == that.shadowBlur && shadowAlpha == that.shadowAlpha && maxLines == that.maxLines && fontTags == that.fontTags
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares. Each step mixes in the next field and
        // multiplies by 31, null brushes count as 0, and maxLines is added last without a
        // multiply.
        var result = fontName.hashCode() * 31
        result = ObjectUtils.hashList(fontTags, result, 31)
        result = (result + (fillBrush?.hashCode() ?: 0)) * 31
        // Adding 0.0f turns -0.0f into 0.0f, so the two zeros, which equals treats as the same,
        // also hash the same.
        result = Helpers.hashFloat(fillAlpha + 0.0f, result, 31)
        result = (result + (strokeBrush?.hashCode() ?: 0)) * 31
        result = Helpers.hashFloat(strokeWidth + 0.0f, result, 31)
        result = Helpers.hashFloat(letterSpacing + 0.0f, result, 31)
        result = Helpers.hashInt(fontStyle, result, 31)
        result = Helpers.hashInt(textDirection, result, 31)
        result = Helpers.hashFloat(shadowDx + 0.0f, result, 31)
        result = Helpers.hashFloat(shadowDy + 0.0f, result, 31)
        result = Helpers.hashFloat(shadowBlur + 0.0f, result, 31)
        result = Helpers.hashFloat(shadowAlpha + 0.0f, result, 31)
        return Integer.hashCode(maxLines) + result
    }
}
