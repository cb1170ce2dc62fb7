package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource

/**
 * Renders a dialog button label. Kind 0 shows cancel text in the secondary color, and any other
 * kind shows confirm text in the primary color.
 */
class DialogButtonContent(
    val kind: Int,
) : (RowScope, Composer, Int) -> Unit {

    fun render(
        scope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // Only when bit 0x10 alone is set among the bits in 0x51 can the body be skipped. If
        // jv.skipping is true, P() runs and nothing is drawn. composer must be a Composer here.
        if ((changed and 0x51) == 16) {
            val jv = composer as Composer
            if (jv.skipping) {
                jv.skipToGroupEnd()
                return
            }
        }
        when (this.kind) {
            0 -> Text(
                stringResource(com.rennovel.blink.android.R.string.general_cancel),
                color = ColorSchemeHolder.current(composer).secondary(),
            )

            else -> Text(
                stringResource(com.rennovel.blink.android.R.string.general_confirm),
                color = ColorSchemeHolder.current(composer).primary(),
            )
        }
    }

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        render(p1, p2, p3)
    }

    /**
     * kind is the only state, so these two shared instances cover both variants.
     */
    companion object {
        @JvmField
        val CANCEL = DialogButtonContent(0)

        @JvmField
        val CONFIRM = DialogButtonContent(1)
    }
}
