/*
 * Builds fourteen Compose text styles from a single font family: seven Medium-weight body, caption
 * and small styles and seven Bold title styles. The constructor assigns every style once, so each
 * one holds the family passed in. equals, hashCode and toString all walk the family plus all
 * fourteen styles, which gives the class value semantics. A new style must be added to the
 * constructor and to all three methods to keep them agreeing.
 */
package unnamed

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class Typography {
    /**
     * The only input. Every style below is built with it, so swapping fonts means building a new
     * Typography.
     */
    val defaultFontFamily: androidx.compose.ui.text.font.FontFamily

    /**
     * Each style val is declared without an initializer, so the compiler requires this constructor
     * to assign it exactly once.
     */
    constructor(
        defaultFontFamily: androidx.compose.ui.text.font.FontFamily,
    ) {
        this.defaultFontFamily = defaultFontFamily

        // Same 13 sp Medium as caption, but with an 18 sp line height instead of 16.
        bodySmall =
            TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = defaultFontFamily,
                lineHeight = 18.sp,
            )
        // Shares 15 sp and a 20 sp line height with titleS and differs only by weight.
        body =
            TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = defaultFontFamily,
                lineHeight = 20.sp,
            )

        // Same 17 sp size and 22 sp line height as title, in Medium instead of Bold.
        bodyL =
            TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = defaultFontFamily,
                lineHeight = 22.sp,
            )

        // 11 sp over a 14 sp line height, between small and caption.
        captionS =
            TextStyle(
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = defaultFontFamily,
                lineHeight = 14.sp,
            )

        caption =
            TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = defaultFontFamily,
                lineHeight = 16.sp,
            )

        // Smallest style: 9 sp text on a 12 sp line.
        small =
            TextStyle(
                fontSize = 9.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = defaultFontFamily,
                lineHeight = 12.sp,
            )

        // Same metrics as caption, but Bold.
        titleXS =
            TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = defaultFontFamily,
                lineHeight = 16.sp,
            )

        titleS =
            TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = defaultFontFamily,
                lineHeight = 20.sp,
            )
        title =
            TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = defaultFontFamily,
                lineHeight = 22.sp,
            )

        // From here to largeTitle the line height is the size plus 6 sp, for example 20 sp on 26
        // sp.
        titleXL =
            TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = defaultFontFamily,
                lineHeight = 26.sp,
            )

        titleXXL =
            TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = defaultFontFamily,
                lineHeight = 30.sp,
            )

        titleXXXL =
            TextStyle(
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = defaultFontFamily,
                lineHeight = 34.sp,
            )

        largeTitle =
            TextStyle(
                fontSize = 34.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = defaultFontFamily,
                lineHeight = 40.sp,
            )

        // Same size as body but with a taller 24 sp line.
        specialTitleS =
            TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = defaultFontFamily,
                lineHeight = 24.sp,
            )
    }

    val bodySmall: TextStyle

    val body: TextStyle

    val bodyL: TextStyle

    val captionS: TextStyle

    val caption: TextStyle

    val small: TextStyle

    val titleXS: TextStyle

    val titleS: TextStyle

    val title: TextStyle

    val titleXL: TextStyle

    val titleXXL: TextStyle

    val titleXXXL: TextStyle

    val largeTitle: TextStyle

    val specialTitleS: TextStyle

    override fun equals(other: Any?): Boolean {
        // Checks identity first, then type, then each field. TextStyle compares by value, so two
        // instances built from equal families are equal.
        if (this === other) return true
        if (other !is Typography) return false

        if (defaultFontFamily != other.defaultFontFamily) return false
        if (body != other.body) return false
        if (bodySmall != other.bodySmall) return false
        if (bodyL != other.bodyL) return false
        if (captionS != other.captionS) return false
        if (caption != other.caption) return false
        if (small != other.small) return false
        if (titleXS != other.titleXS) return false
        if (titleS != other.titleS) return false
        if (title != other.title) return false
        if (titleXL != other.titleXL) return false
        if (titleXXL != other.titleXXL) return false
        if (titleXXXL != other.titleXXXL) return false
        if (largeTitle != other.largeTitle) return false
        if (specialTitleS != other.specialTitleS) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same fifteen fields as equals with the usual factor 31. Int overflow just
        // wraps, and the field order differing from equals does not affect consistency.
        var result = defaultFontFamily.hashCode()
        result = 31 * result + bodySmall.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + bodyL.hashCode()

        result = 31 * result + captionS.hashCode()
        result = 31 * result + caption.hashCode()
        result = 31 * result + small.hashCode()

        result = 31 * result + titleXS.hashCode()
        result = 31 * result + titleS.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + titleXL.hashCode()
        result = 31 * result + titleXXL.hashCode()
        result = 31 * result + titleXXXL.hashCode()
        result = 31 * result + largeTitle.hashCode()
        result = 31 * result + specialTitleS.hashCode()

        return result
    }

    override fun toString(): String {
        // The output is labelled VTypography and lists every field in declaration order.
        return "VTypography(" +
            "defaultFontFamily=$defaultFontFamily, " +
            "bodySmall=$bodySmall, " +
            "body=$body, " +
            "bodyL=$bodyL, " +
            "captionS=$captionS, " +
            "caption=$caption, " +
            "small=$small, " +
            "titleXS=$titleXS, " +
            "titleS=$titleS, " +
            "title=$title, " +
            "titleXL=$titleXL, " +
            "titleXXL=$titleXXL, " +
            "titleXXXL=$titleXXXL, " +
            "largeTitle=$largeTitle, " +
            "specialTitleS=$specialTitleS" +
            ")"
    }
}
