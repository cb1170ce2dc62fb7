package unnamed

class ContentLambda13(
    val scope: z37,
    val modifier: he5,
    val enabled: Boolean,
    val content: () -> Unit,
    val flags: Int,
) : (ev1, Int) -> Unit {
    override fun
            invoke(
        composer: ev1,
        changed: Int,
    ) {
        CaptionSettingsComposablesKt.IconToggleButton(
            scope,
            modifier,
            enabled,
            content,
            composer,
            ccd.o(
                flags.or(1)
            )
        )
    }
}
