/*
 * Handles editor actions on the search bar input. For action IDs 0, 2 and 3 it passes the current
 * text to bar.A, calls bar.n if bar.E is set, and consumes the event.
 */
package unnamed

import android.view.KeyEvent
import android.widget.TextView
import com.giphy.sdk.ui.views.GiphySearchBar

class SearchEditorActionListener(
    val searchBar: GiphySearchBar,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: android.widget.TextView?, actionId: Int, event: KeyEvent?): Boolean {
        GiphySearchBar.I
        val bar = searchBar
        if (actionId == 0 || actionId == 2 || actionId == 3) {
            bar.A.invoke(bar.searchInput.text.toString())
            if (bar.E) {
                bar.n()
            }
            return true
        }
        return false
    }
}
