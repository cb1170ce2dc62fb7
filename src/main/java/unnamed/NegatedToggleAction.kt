/*
 * When invoked, calls the stored action with the opposite of enabled; both kind branches take that
 * same path.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class NegatedToggleAction(
    @JvmField val action: (Boolean) -> Unit,
    @JvmField val enabled: Boolean,
    @JvmField val kind: Int,
) : Function0<Unit>, Lambda<Unit>(0) {
    override fun invoke() {
        when (kind) {
            0 -> action(!enabled)
            else -> action(!enabled)
        }
    }
}
