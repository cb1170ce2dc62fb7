package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Composable body invoked with (Composer, changed flags).
 */
class ThemePreviewLambda(arity: Int) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer

        val i = p2 as Number

        // Skip when nothing changed and the group may be skipped
        if ((i.toInt() and 0b1011) == 2 && (composer as ComposerImpl).isSkipping()) {
            (composer as ComposerImpl).skipToGroupEnd()
        } else {
            // Otherwise it renders with the current theme and composition context. 48 and 4 are
            // passed through unchanged.
            val theme = ThemeLocals.current()
            val context = CompositionContext.of(composer)
            ComposeRenderer.render(theme, null, context.value(), composer, 48, 4)
        }
        return Unit
    }

    companion object {
        val instance = ThemePreviewLambda(2)
    }
}
