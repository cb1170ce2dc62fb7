/*
 * Merges override values into SpanAttributes and interpolates values by a fraction. In copyStyle,
 * a null argument or an unspecified sentinel means "keep the style's value". It first checks
 * whether any argument would differ from the style, and returns the same instance when none does.
 * Otherwise it resolves the foreground from brush, color and the current foreground, then merges
 * each remaining field. lerpColor interpolates numerically only when both ends are specified and
 * share a unit type; otherwise it defers to the halfway switch in lerpObject.
 */
package unnamed

object TextStyleMerger {
    /**
     * Defaults are packed Long values made with PainterResources.sp and ColorConstants.
     */
    @JvmField
    val DEFAULT_FONT_SIZE: Long = PainterResources.sp(14)

    @JvmField
    val DEFAULT_LETTER_SPACING: Long = PainterResources.sp(0)

    @JvmField
    val DEFAULT_BACKGROUND_COLOR: Long = ColorConstants.defaultBackground

    @JvmField
    val DEFAULT_COLOR: Long = ColorConstants.defaultForeground

    /**
     * Returns [style] itself when none of the given values changes it, otherwise a merged copy.
     */
    @JvmStatic
    fun copyStyle(
        style: SpanAttributes,
        color: Long,
        brush: PaintBrush?,
        alpha: Float,
        fontSize: Long,
        fontWeight: FontWeightSpec?,
        fontStyle: FontStyleSpec?,
        fontSynthesis: FontSynthesisSpec?,
        fontFamily: FontFamilySpec?,
        fontFeatureSettings: String?,
        letterSpacing: Long,
        baselineShift: BaselineShiftSpec?,
        textGeometricTransform: GeometricTransformSpec?,
        localeList: LocaleListSpec?,
        background: Long,
        textDecoration: DecorationSpec?,
        shadow: ShadowSpec?,
        platformStyle: PlatformStyleSpec?,
        drawStyle: DrawStyleSpec?
    ): SpanAttributes {
        // A font size or letter spacing counts only when it is specified. A color counts only when
        // there is no brush and the color is specified, and alpha counts only when a brush is
        // given. The brush is compared even when null, so a null brush against a style whose
        // foreground brush is non-null still counts as a change. fontFamily is compared by
        // identity (!==), not equals.
        val unchanged = !(
            !PainterResources.isUnspecified(fontSize) && !UnitValue.areEqual(fontSize, style.fontSize) ||
                brush == null && color != ColorConstants.unspecified && color != style.foreground.color ||
                fontStyle != null && fontStyle != style.fontStyle ||
                fontWeight != null && fontWeight != style.fontWeight ||
                fontFamily != null && fontFamily !== style.fontFamily ||
                !PainterResources.isUnspecified(letterSpacing) && !UnitValue.areEqual(letterSpacing, style.letterSpacing) ||
                textDecoration != null && textDecoration != style.textDecoration ||
                brush != style.foreground.brush ||
                brush != null && alpha != style.foreground.alpha ||
                fontSynthesis != null && fontSynthesis != style.fontSynthesis ||
                fontFeatureSettings != null && fontFeatureSettings != style.fontFeatureSettings ||
                baselineShift != null && baselineShift != style.baselineShift ||
                textGeometricTransform != null && textGeometricTransform != style.textGeometricTransform ||
                localeList != null && localeList != style.localeList ||
                background != ColorConstants.unspecified && background != style.background
            )
        // Shadow, platform style and draw style are checked apart from the rest, with the same
        // rule: null leaves them unchanged.
        if (unchanged &&
            (shadow == null || shadow == style.shadow) &&
            (platformStyle == null || platformStyle == style.platformStyle) &&
            (drawStyle == null || drawStyle == style.drawStyle)
        ) {
            return style
        }

        val unspecifiedStyle = ForegroundStyles.unspecified
        // A brush takes priority over a color. A specified color comes next, and with neither the
        // unspecified foreground is used as a placeholder.
        var foreground: ForegroundStyle = if (brush != null) {
            ForegroundFactory.fromBrush(alpha, brush)
        } else if (color != ColorConstants.unspecified) {
            ColorForeground(color)
        } else {
            unspecifiedStyle
        }
        val current = style.foreground
        val isBrush = foreground is BrushForeground
        // When both the new and the current foreground are brushes, the new shader is kept. A NaN
        // alpha is replaced by the value from ForegroundFallback(current, 0); a non-NaN alpha such
        // as 0.3 stays 0.3.
        if (isBrush && current is BrushForeground) {
            val newAlpha = foreground.alpha
            val alphaFallback = ForegroundFallback(current, 0)
            val mergedAlpha = if (newAlpha.isNaN()) (alphaFallback.invoke() as Number).toFloat() else newAlpha
            foreground = BrushForeground((foreground as BrushForeground).shader, mergedAlpha)
        } else if (!isBrush || current is BrushForeground) {
            if (!isBrush && current is BrushForeground) {
                foreground = current
            } else {
                val styleFallback = ForegroundFallback(current, 1)
                if (foreground == unspecifiedStyle) {
                    foreground = styleFallback.invoke() as ForegroundStyle
                }
            }
        }

        // Each remaining field takes the argument when it is non-null or specified, and falls back
        // to the style's value otherwise.
        val mergedFontFamily = fontFamily ?: style.fontFamily
        val mergedFontSize = if (!PainterResources.isUnspecified(fontSize)) fontSize else style.fontSize
        val mergedFontWeight = fontWeight ?: style.fontWeight
        val mergedFontStyle = fontStyle ?: style.fontStyle
        val mergedFontSynthesis = fontSynthesis ?: style.fontSynthesis
        val mergedFeatureSettings = fontFeatureSettings ?: style.fontFeatureSettings
        val mergedLetterSpacing = if (PainterResources.isUnspecified(letterSpacing)) style.letterSpacing else letterSpacing
        val mergedBaselineShift = baselineShift ?: style.baselineShift
        val mergedTransform = textGeometricTransform ?: style.textGeometricTransform
        val mergedLocaleList = localeList ?: style.localeList
        val mergedBackground = if (background == ColorConstants.unspecified) style.background else background
        val mergedDecoration = textDecoration ?: style.textDecoration
        val mergedShadow = shadow ?: style.shadow
        // Platform style reverses the precedence: the style's own value wins, and the argument is
        // used only when the style has none.
        val mergedPlatformStyle = style.platformStyle ?: platformStyle
        val mergedDrawStyle = drawStyle ?: style.drawStyle
        return SpanAttributes(
            foreground,
            mergedFontSize,
            mergedFontWeight,
            mergedFontStyle,
            mergedFontSynthesis,
            mergedFontFamily,
            mergedFeatureSettings,
            mergedLetterSpacing,
            mergedBaselineShift,
            mergedTransform,
            mergedLocaleList,
            mergedBackground,
            mergedDecoration,
            mergedShadow,
            mergedPlatformStyle,
            mergedDrawStyle
        )
    }

    /**
     * Discrete switch with no blending: fraction 0.49 yields start, and 0.5 or above yields stop.
     */
    @JvmStatic
    fun lerpObject(fraction: Float, start: Any?, stop: Any?) = if (fraction < 0.5) start else stop

    @JvmStatic
    fun lerpColor(fraction: Float, start: Long, end: Long): Long {
        // Numeric interpolation applies only when both colors are specified.
        if (!PainterResources.isUnspecified(start) && !PainterResources.isUnspecified(end)) {
            if (PainterResources.isUnspecified(start) || PainterResources.isUnspecified(end)) {
                throw IllegalArgumentException("Cannot perform operation for Unspecified type.")
            }
            // Both values must share a unit type; otherwise the exception names both types.
            if (!UnitType.isSame(UnitValue.typeOf(start), UnitValue.typeOf(end))) {
                throw IllegalArgumentException(
                    "Cannot perform operation for " + UnitType.describe(UnitValue.typeOf(start)) + " and " + UnitType.describe(
                        UnitValue.typeOf(end)
                    )
                )
            }
            // Keeps only the bits of start selected by the mask and packs them with the
            // interpolated value. For example, values 10 and 20 at fraction 0.25 give 12.5.
            return PainterResources.pack(0xff00000000L and start, UiHelpers.lerp(UnitValue.valueOf(start), UnitValue.valueOf(end), fraction))
        }
        // If either end is unspecified, the result is start below fraction 0.5 and end from 0.5
        // on, returned as its packed Long.
        return (lerpObject(fraction, UnitValue(start), UnitValue(end)) as UnitValue).packed
    }
}
