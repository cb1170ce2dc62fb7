package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Both variants render the same icon. The variant only tells the two shared instances apart.
 */
class ThemedPreviewLambda(@JvmField val variant: Int) :
    Lambda<Unit>(2), (UiComposer, Int) -> Unit {

    fun renderContent(composer: UiComposer, changed: Int) {
        when (variant) {
            0 -> {
                // Masked with 0xb, a value of 2 means the caller reported nothing changed. In that
                // case, if the composer allows skipping, the previous output is kept.
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.skipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // 48 and 4 are the changed and defaults bits passed to the callee.
                ComposeRenderer.render(
                    ArrowIcons.getKeyboardArrowDown(),
                    null,
                    CompositionContext.from(composer).contentColor(),
                    composer,
                    48,
                    4
                )
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.skipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                ComposeRenderer.render(
                    ArrowIcons.getKeyboardArrowDown(),
                    null,
                    CompositionContext.from(composer).contentColor(),
                    composer,
                    48,
                    4
                )
                return
            }
        }
    }

    /**
     * Arity 2 matches the (composer, changed) pair.
     */
    override fun invoke(composer: UiComposer, changed: Int) {
        when (variant) {
            0 -> renderContent(composer, changed)
            else -> renderContent(composer, changed)
        }
    }

    companion object {
        @JvmField
        val DefaultContent = ThemedPreviewLambda(0)

        @JvmField
        val AlternateContent = ThemedPreviewLambda(1)
    }
}
