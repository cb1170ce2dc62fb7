/*
 * Adapts a captured composable call to Compose's (Composer, Int) function shape, so it can be
 * stored and invoked later as content. The kind value fixes how first and second are cast, so the
 * captured pair must match that kind or the cast throws.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Composable content lambda; [kind] selects which composable is rendered with the captured arguments.
 */
class ComposableContentLambda3(
    private val kind: Int,
    private val flag: Boolean,
    private val first: Any?,
    private val second: Any?,
    private val changed: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The incoming int is ignored; the changed flags captured at construction are used instead.
     */
    override fun invoke(composer: Composer, slotIndex: Int) = renderContent(composer)

    fun renderContent(composer: Composer) {
        // Each branch ORs 1 into changed before updateChangedFlags, the force bit Compose sets
        // when restarting a group; kind 3 or any other value falls to CommandErrorCallback.
        when (kind) {
            0 -> ResourceRequest2(
                first as Modifier2,
                second as () -> Unit,
                flag,
                composer,
                updateChangedFlags(changed or 1)
            )
            1 -> ReactiveClient(
                flag,
                first as zv8,
                second as ContentOptions,
                composer,
                updateChangedFlags(changed or 1)
            )
            2 -> MediaSession(
                flag,
                first as String,
                second as () -> Unit,
                composer,
                updateChangedFlags(changed or 1)
            )
            else -> CommandErrorCallback(
                first as Segment,
                flag,
                second as () -> Unit,
                composer,
                updateChangedFlags(changed or 1)
            )
        }
    }
}
