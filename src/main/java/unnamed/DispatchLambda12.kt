/*
 * One function class whose behavior is picked by its index, with one shared instance per index in
 * the companion. Indexes 0 and 3 mark a semantics configuration as a popup or a dialog. Indexes 1,
 * 2 and 4 only cast the argument and do nothing else, and any other index calls n on an attached
 * PopupLayout.
 */
package unnamed

import androidx.compose.ui.window.PopupLayout

class DispatchLambda12(private val i: Int) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (i) {
            0 -> {
                (p as SemanticsConfig).set(SemanticsPropertyKeys.isPopup, Unit)
            }
            1 -> {
                (p as Number).toLong()
            }
            2 -> {
                p as PlacementScope
            }
            3 -> {
                (p as SemanticsConfig).set(SemanticsPropertyKeys.isDialog, Unit)
            }
            4 -> {
                p as PlacementScope
            }
            else -> {
                val popupLayout = p as PopupLayout
                // Nothing is called once the popup is detached from its window.
                if (popupLayout.isAttachedToWindow) {
                    popupLayout.n()
                }
            }
        }
    }

    companion object {
        @JvmField
        val POPUP_SEMANTICS = DispatchLambda12(/* index = */ 0)
        @JvmField
        val IGNORE_LONG = DispatchLambda12(/* index = */ 1)
        @JvmField
        val IGNORE_PLACEMENT = DispatchLambda12(/* index = */ 2)
        @JvmField
        val DIALOG_SEMANTICS = DispatchLambda12(/* index = */ 3)
        @JvmField
        val EMPTY_PLACEMENT = DispatchLambda12(/* index = */ 4)
        @JvmField
        val ATTACHED_POPUP_ACTION = DispatchLambda12(/* index = */ 5)
    }
}
