/*
 * Holds paragraph-level text style values, checks the line height when the object is built, and
 * supports merging, value equality, hashing and a readable description. Merging hands this style
 * and every field of the other style to a merger, so a missing other style leaves this one
 * unchanged. Equality and hashing cover all nine fields, and the encoded int and long values are
 * compared through helper predicates.
 */
package unnamed

class ParagraphStyle2(
    @JvmField val textAlign: Int,
    @JvmField val textDirection: Int,
    @JvmField val lineHeight: Long,
    @JvmField val textIndent: IndentSpec?,
    @JvmField val platformStyle: c68?,
    @JvmField val lineHeightStyle: LineHeightSpec?,
    @JvmField val lineBreak: Int,
    @JvmField val hyphens: Int,
    @JvmField val textMotion: oua?,
) {
    init {
        val lh = lineHeight
        // Passes when lineHeight equals mva.c or when mva.c(lh) is zero or more; otherwise it
        // throws IllegalStateException and puts the value in the message.
        check(mva.a(lh, mva.c) || mva.c(lh) >= 0.0f) {
            "lineHeight can't be negative (${mva.c(lh)})"
        }
    }

    fun merge(other: ParagraphStyle2?): ParagraphStyle2 {
        // A null argument returns this same instance, not a copy.
        if (other == null) return this
        return ParagraphStyleMerger.merge(
            this,
            other.textAlign,
            other.textDirection,
            other.lineHeight,
            other.textIndent,
            other.platformStyle,
            other.lineHeightStyle,
            other.lineBreak,
            other.hyphens,
            other.textMotion,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParagraphStyle2) return false
        // The encoded int and long fields are compared through helpers, while object fields use
        // equals, so two nulls count as equal.
        return TextAlignHelper.isEqual(textAlign, other.textAlign) &&
            TextDirectionHelper.isEqual(textDirection, other.textDirection) &&
            mva.a(lineHeight, other.lineHeight) &&
            textIndent == other.textIndent &&
            platformStyle == other.platformStyle &&
            lineHeightStyle == other.lineHeightStyle &&
            lineBreak == other.lineBreak &&
            HyphensHelper.isEqual(hyphens, other.hyphens) &&
            textMotion == other.textMotion
    }

    override fun hashCode(): Int {
        // Each step adds a field's hash to the running result and multiplies by 31, with 0 used
        // for null fields; textMotion is added last, with no final multiply.
        var result = textAlign.hashCode() * 31
        result = Helpers.hashInt(textDirection, result, 31)
        result = ObjectUtils.hashLong(lineHeight, result, 31)
        result = (result + (textIndent?.hashCode() ?: 0)) * 31
        result = (result + (platformStyle?.hashCode() ?: 0)) * 31
        result = (result + (lineHeightStyle?.hashCode() ?: 0)) * 31
        result = Helpers.hashInt(lineBreak, result, 31)
        result = Helpers.hashInt(hyphens, result, 31)
        result += textMotion?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        // Encoded values are turned into readable names before they are formatted.
        val textAlignStr = TextAlignHelper.describe(textAlign)
        val textDirectionStr = TextDirectionHelper.describe(textDirection)
        val lineHeightStr = mva.d(lineHeight)
        return "ParagraphStyle(" +
            "textAlign=$textAlignStr, " +
            "textDirection=$textDirectionStr, " +
            "lineHeight=$lineHeightStr, textIndent=$textIndent, platformStyle=$platformStyle, " +
            "lineHeightStyle=$lineHeightStyle, " +
            "lineBreak=${LineBreakHelper.describe(lineBreak)}, hyphens=${HyphensHelper.describe(hyphens)}, " +
            "textMotion=$textMotion)"
    }
}
