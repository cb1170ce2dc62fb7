package unnamed

import com.rennovel.blink.android.R
import kotlin.jvm.internal.Lambda

/**
 * Kind 0 draws the trim icon button, and any other kind draws the done icon.
 */
class ComposeIconLambda(val kind: Int) :
    Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    fun drawIcon(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Skip recomposition when nothing changed
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    // Skipping also requires the composer itself to be in skipping mode. Otherwise
                    // the icon is emitted again.
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                ComposeRenderer.iconButton(
                    PainterResources.painterResource(R.drawable.ic_ai_trim_24dp, composer),
                    contentDescription = null,
                    onClick = null,
                    tint = CompositionContext.current(composer).colorScheme,
                    composer = composer,
                    56,
                    4)
            }
            else -> {
                // Skip recomposition when nothing changed
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                ComposeRenderer.iconButtonPlain(
                    Icons
                        .doneIcon,
                    contentDescription = null,
                    tint = CompositionContext.current(composer).colorScheme,
                    composer = composer,
                    48,
                    4)
            }
        }
    }

    companion object {
        /**
         * Shared instances. The lambda holds only kind, so one object per kind can be reused.
         */
        @JvmField
        val trimIcon = ComposeIconLambda(0)

        @JvmField
        val otherIcon = ComposeIconLambda(1)
    }

    /**
     * Delegates to drawIcon.
     */
    override fun invoke(p1: Composer, p2: Int) {
        drawIcon(p1, p2)
    }
}
