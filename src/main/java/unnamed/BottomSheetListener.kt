/*
 * Reacts to sheet state changes: on state 5 it dismisses, cancels, or calls e(false, false) on the
 * target, depending on kind.
 */
package unnamed

import android.view.View

class BottomSheetListener(val target: Any?, val kind: Int) : BottomSheetStateCallback() {

	override fun onBottomSheetChanged(sheet: View) {
	}

	override fun onStateChanged(state: Int, sheet: View) {
		// The target is cast only when state is 5, so a target type that doesn't match kind throws
		// only at that point.
		when (kind) {
			0 -> {
				if (state == 5) {
					(target as DismissableDialog).dismiss()
				}
			}
			1 -> {
				if (state == 5) {
					(target as CancelableDialog).cancel()
				}
			}
			else -> {
				if (state == 5) {
					val fragment = target as SheetFragment
					val visible = SheetFragment.sheetFlags
					fragment.e(false, false)
				}
			}
		}
	}
}
