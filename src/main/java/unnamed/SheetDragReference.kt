/*
 * Wraps a SheetPanel as a callable function reference. When invoked it forwards to perform, which
 * runs either drag-release settling or the dismiss path, depending on kind.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to SheetPanel.handleDragRelease (kind 0) or SheetPanel.dismiss (other kinds).
class SheetDragReference(target: Any?, private val kind: Int) : FunctionReferenceImpl(
    0,
    target,
    SheetPanel::class.java,
    if (kind != 1) "handleDragRelease" else "dismiss",
    if (kind != 1) "handleDragRelease()V" else "dismiss()V",
    0
), () -> Unit {

    fun perform() {
        when (kind) {
            0 -> {
                val sheet = receiver as SheetPanel
                val currentOffset = sheet.dragOffset
                val h = sheet.sheetHeight
                // The thresholds scale with height. For a sheet 1000 high, an offset below 250
                // opens, 250 up to 600 animates to 250, and 600 or more animates to 1000.
                val openThreshold = h * 0.25f
                val closeThreshold = h * 0.6f
                if (currentOffset < openThreshold) {
                    sheet.animateToOpen()
                    return
                }
                val animator = sheet.settleAnimator
                // A NaN offset fails all three comparisons, so no branch runs.
                if (currentOffset >= openThreshold && currentOffset < closeThreshold) {
                    DebugLog2.log("animateToHalf")
                    animator.setFloatValues(sheet.dragOffset, sheet.sheetHeight * 0.25f)
                    animator.start()
                    return
                }
                if (currentOffset >= h * 0.6f) {
                    DebugLog2.log("animateToClose")
                    animator.setFloatValues(sheet.dragOffset, sheet.sheetHeight)
                    // Only the close path attaches SheetAnimatorListener with kind 0; the half
                    // path starts the same animator without adding one.
                    animator.addListener(SheetAnimatorListener(sheet, 0))
                    animator.start()
                }
            }
            else -> (receiver as SheetPanel).e(false, false)
        }
    }

    override fun invoke() {
        perform()
    }
}
