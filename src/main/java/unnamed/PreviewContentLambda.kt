package unnamed

class PreviewContentLambda(
    private val colors: MutableFlag,
    private val shape: ColorPalette,
    private val enabled: Boolean,
    private val checked: Boolean
) : (ComposerApi, Int) -> Unit {
    override fun invoke(composer: ComposerApi, invalidationFlags: Int) {
        // Skips only when the masked flags equal 2 and the composer allows it. Otherwise it
        // renders with the captured values in the order enabled, checked, colors, shape.
        if ((invalidationFlags and 0xb) == 2 && (composer as ComposerImpl).canSkip()) {
            (composer as ComposerImpl).skipToGroupEnd()
        } else {
            ComposeSlot.shared.render(
                enabled,
                checked,
                colors,
                shape,
                null,
                0.0f,
                0.0f,
                composer,
                12582912,
                112
            )
        }
    }
}
