package unnamed

class AnimatedCounterContent : (PagerScope, Int, UiComposer, Int) -> Unit {
    override fun invoke(PagerScope: PagerScope, page: Int, composer: UiComposer, pageOffset: Int) {
        // Page 7 shows "7"; no padding or formatting is added.
        val text = page.toString()
        val fontSize = TextUnits.sp(128)
        val color = ColorPalette.textColor
        val fontWeight = TextWeight.Bold
        // Only color, size and weight are set; the mask leaves the remaining style fields at
        // defaults.
        val style = TextStyleSpec(color, fontSize, fontWeight, null, 0L, 16777208)
        BasicTexts.Text(
            text,
            null, 0L, 0L, null, null, null, 0L, null, TextAlignment(
                3
            ), 0L, 0, false, 0,
            0,
            null,
            style,
            composer,
            0, 0, 65022
        )
    }

    /**
     * The class holds no state, so one shared instance is enough.
     */
    companion object {
        @JvmField
        val instance = AnimatedCounterContent()
    }
}
