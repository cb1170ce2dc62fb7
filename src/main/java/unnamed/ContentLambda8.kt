/*
 * Stores the arguments of a composable call and replays it when invoked with a Composer and an
 * Int. The kind field chooses the callee: kind 0 calls ColorPickerUtils.handleBackPress, and any
 * other kind calls Theme.AppTheme. The Int passed at invoke time is ignored; the stored changed
 * value, with bit 0 set, is used instead.
 */
package unnamed

import androidx.compose.runtime.Composer

class ContentLambda8 : (Any?, Any?) -> Unit {

    val flag: Boolean
    val content: Function<*>
    val changed: Int
    val flags: Int
    val kind: Int

    constructor(flag: Boolean, content: Function<*>, changed: Int, flags: Int, kind: Int): super() {
        this.flag = flag
        this.content = content
        this.changed = changed
        this.flags = flags
        this.kind = kind
    }

    @Suppress("UNCHECKED_CAST")
    fun renderContent(ev: Composer,  unused: Int) {
        // kind 0 expects content to be () -> Unit, and any other kind expects (Composer, Int) -> Unit.
        // A mismatch throws ClassCastException.
        when (kind) {
            0 -> {
                // Setting bit 0 turns a stored changed value of 4 into 5.
                val c = changed or 1
                ColorPickerUtils.handleBackPress(flag, content as () -> Unit, ev, c, flags)
            }
            else -> {
                val c2 = ChangedBits.updateChangedFlags(changed or 1)
                Theme.AppTheme(flag, content as (Composer, Int) -> Unit, ev, c2, flags)
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            // Both branches do the same thing. p1 must be a Composer and p2 a Number, or the cast
            // throws.
            0 -> renderContent(p1 as Composer, (p2 as Number).toInt())
            else -> renderContent(p1 as Composer, (p2 as Number).toInt())
        }
    }

}
