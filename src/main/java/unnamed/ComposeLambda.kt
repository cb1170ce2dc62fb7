/*
 * Restart lambda for three composables that each take one action. invoke unpacks a Composer and an
 * Int. recompose then picks ActionScreen, ActionPage or ActionView by id, passing the captured
 * action and change flags.
 */
package unnamed

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.updateChangedFlags

class ComposeLambda(
    val action: Function0<Unit>,
    val changed: Int,
    val id: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    // Restarts the matching composable with updated change flags
    fun recompose(composer: Composer, flags: Int) {
        val id = this.id
        val action = this.action
        val changed = this.changed
        when (id) {
            0 -> {
                // changed or 1 sets the lowest bit of the flags saved at construction, and
                // updateChangedFlags adjusts them before the call. All three branches build their
                // flags this way.
                ActionScreenKt.ActionScreen(action, composer, updateChangedFlags(changed or 1))
                return
            }

            1 -> {
                ActionPageKt.ActionPage(action, composer, updateChangedFlags(changed or 1))
                return
            }

            else -> {
                ActionViewKt.ActionView(action, composer, updateChangedFlags(changed or 1))
                return
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Unit {
        when (id) {
            0 -> {
                recompose(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            1 -> {
                recompose(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            else -> {
                recompose(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
        }
    }
}
