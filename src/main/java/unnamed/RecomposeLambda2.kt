/*
 * Compose restart lambda that calls variant.a when mode is 0 and variant.b otherwise, with the
 * stored arguments. The stored owner is ORed with 1 and passed through updateChangedFlags, and the
 * incoming int is ignored.
 */
package unnamed

import androidx.compose.runtime.Composer

class RecomposeLambda2(
    val variant: TabRowDefaults,
    val modifier: Modifier2,
    val width: Float,
    val duration: Long,
    val owner: Int,
    val size: Int,
    val mode: Int,
) : (Composer, Int) -> Unit {

    fun renderContent(ev: Composer, i: Int) {
        val f = this.owner
        val ev2: Composer = ev
        if (mode != 0) {
            this.variant.b(this.modifier, this.width, this.duration, ev2, ChangedFlagsUtil.updateChangedFlags(f or 1), this.size)
        } else {
            this.variant.a(this.modifier, this.width, this.duration, ev2, ChangedFlagsUtil.updateChangedFlags(f or 1), this.size)
        }
    }

    override fun invoke(p1: Composer, p2: Int) = renderContent(p1, p2)
}
