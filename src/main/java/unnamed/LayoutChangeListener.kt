/*
 * Tracks from a view's layout changes whether the keyboard is open on the search screen. It
 * updates the search bar, focus and media type view only when the tracked state flips. A caseId
 * other than 0 falls through with no action.
 */
package unnamed

import android.text.Layout
import android.view.View
import androidx.fragment.app.Fragment
import com.rennovel.foundation.log.Log

/**
 * caseId 0 requires a SearchFragment host and any other value a CameraScriptTextFragment; a different
 * host throws ClassCastException.
 */
class LayoutChangeListener(
    val host: Fragment,
    val caseId: Int
) : android.view.View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (caseId) {
            0 -> {
                val searchFragment = host as SearchFragment

                // This runs on every layout pass, before the bottom check, so the attached dialog
                // receives e(false, false) even when nothing moved.
                searchFragment.attachedDialog?.e(false, false)

                // Only a change of the bottom edge counts. For example, a bottom edge going from
                // 1800 to 1000 yields OPEN, and from 1000 to 1800 yields CLOSED.
                if (oldBottom != bottom) {
                    // The keyboard is considered open when the bottom edge moved up.
                    val previousState = if (oldBottom > bottom) {
                        er4.OPEN
                    } else {
                        er4.CLOSED
                    }

                    // Repeated layouts that derive the same state are ignored, so the focus and
                    // view updates run once per transition.
                    if (previousState != searchFragment.realkeyboardState) {
                        searchFragment.realkeyboardState = previousState
                        searchFragment.searchBar?.setKeyboardState(previousState)

                        if (searchFragment.realkeyboardState == er4.OPEN) {
                            DebugLog2.log("focusSearch")
                            searchFragment.focusSearch()
                            searchFragment.mediaTypeView?.o(true)
                        } else {
                            DebugLog2.log("releaseFocus")
                            searchFragment.mediaTypeView?.o(false)
                        }

                        // This runs after the state, search bar and media type view are updated,
                        // in both directions.
                        searchFragment.updateViewsForKeyboard()
                    }
                }
            }

        }
    }
}
