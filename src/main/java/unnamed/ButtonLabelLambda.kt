/*
 * Draws a text-only button label in Compose: kind 0 shows the cancel string and any other kind
 * shows the send string, both at size 15 with the label weight. The companion keeps one shared
 * instance for each label, and invoke only routes Compose's three arguments into renderButton.
 */
package unnamed

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

class ButtonLabelLambda(val kind: Int) : Lambda<Unit>(3), Function3<ButtonScope, ComposeContext, Int, Unit> {
    fun renderButton(scope: ButtonScope, composer: ComposeContext, changed: Int) {
        // Any kind other than 0 falls into the send branch, so an unknown kind shows the send
        // label and never throws.
        when (kind) {
            0 -> {
                // Nothing to redraw when the inputs are unchanged.
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposeContextImpl
                    if (impl.isSkipping()) {
                        // The group end has to be skipped to before returning, so the composer
                        // keeps the label drawn earlier and does not treat it as removed.
                        impl.skipToGroupEnd()
                        return
                    }
                }
                TextButtonFactory.text(
                    StringResources.stringResource(com.rennovel.blink.android.R.string.general_cancel, composer),
                    null, 0L, ResourceLoader.toTextUnit(15), null, TextWeights.LABEL, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030
                )
            }
            else -> {
                // This is the same skip test as the cancel branch: the label is redrawn only when
                // the masked bits differ from 16 or the composer is not skipping.
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposeContextImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                TextButtonFactory.text(
                    StringResources.stringResource(com.rennovel.blink.android.R.string.general_send, composer),
                    null, 0L, ResourceLoader.toTextUnit(15), null, TextWeights.LABEL, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030
                )
            }
        }
    }

    override fun invoke(scope: ButtonScope, composer: ComposeContext, changed: Int) = renderButton(scope, composer, changed)

    companion object {
        val CANCEL_BUTTON = ButtonLabelLambda(0)
        val SEND_BUTTON = ButtonLabelLambda(1)
    }
}
