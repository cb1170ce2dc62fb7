/*
 * Composable body with two shared instances that each render one line of text from a string
 * resource. Instance 0 shows the teleprompting rest title, and any other value shows the
 * reset-params message. The framework calls invoke with a composer and a changed-flags number,
 * which invoke unwraps and forwards to showDialog.
 */
package unnamed

import com.rennovel.blink.android.R
import kotlin.jvm.internal.Lambda

class DialogLambda(@JvmField val ongoingTimer: Int) : Lambda<Any?>(2),
    Function2<Any?, Any?, Any?> {

    fun showDialog(composer: ComposeContext, changed: Int) {
        when (ongoingTimer) {
            0 -> {
                // Skip recomposition when nothing changed
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposeContextImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipGroup()
                        return
                    }
                }
                TextComponents.text(
                    UiHelpers.getStringResource(R.string.dialog_title_teleprompting_rest, composer),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposeContextImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipGroup()
                        return
                    }
                }
                TextComponents.text(
                    UiHelpers.getStringResource(R.string.dialog_reset_params_message, composer),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
                return
            }
        }
    }

    /**
     * Both branches do the same thing. o must be a ComposeContext and o2 a Number, or the casts
     * throw ClassCastException.
     */
    override fun invoke(o: Any?, o2: Any?): Any? {
        when (ongoingTimer) {
            0 -> {
                showDialog(o as ComposeContext, (o2 as Number).toInt())
                return Unit
            }
            else -> {
                showDialog(o as ComposeContext, (o2 as Number).toInt())
                return Unit
            }
        }
    }

    /**
     * These are shared singletons, and ongoingTimer picks which string each one shows.
     */
    companion object {
        @JvmField
        val teleprompterRestDialog: DialogLambda = DialogLambda(0)

        @JvmField
        val resetParamsDialog: DialogLambda = DialogLambda(1)
    }
}
