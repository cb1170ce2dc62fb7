/*
 * On each insets dispatch, asks the controller's impl to apply insets, then returns the view's
 * default handling of the same insets.
 */
package unnamed

import android.view.View
import android.view.WindowInsets
import android.view.View.OnApplyWindowInsetsListener

class InsetsListener(val windowInsetsController: InsetsController) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        windowInsetsController.impl.applyInsets()
        return view.onApplyWindowInsets(insets)
    }
}
