package unnamed

object AppThemeWrapper : (UiComposer, Int) -> Unit {
    override fun invoke(composer: UiComposer, remember: Int) {
        // Draws the icon unless the change bits mark nothing changed and the composer can skip.
        if ((remember and 0xB) != 2 || !(composer as UiComposerImpl).isSkipping()) {
            val a = AppColorTokens.icon()
            var currentComposer =
                ThemeColorAccess.colors(composer)

            ComposeRenderer.drawIcon(
                a,
                null,
                currentComposer.iconTint(),
                composer,
                48,
                0x4
            )
            return
        }
        (composer as UiComposerImpl).skipToGroupEnd()
    }

}
