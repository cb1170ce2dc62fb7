/*
 * Click listener whose mode picks the action. Mode 0 clears the search input. Any other mode
 * invokes A with the current input text and, when E is true, calls n.
 */
package unnamed

import android.view.View
import com.giphy.sdk.ui.views.GiphySearchBar

class SearchBarClickListener(
    private val searchBar: GiphySearchBar,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val i: Int = GiphySearchBar.I
                searchBar.searchInput.setText(null)
            }
            else -> {
                val i: Int = GiphySearchBar.I
                val queryText: String = searchBar.searchInput.text.toString()
                searchBar.A.invoke(queryText)
                if (searchBar.E) {
                    searchBar.n()
                }
            }
        }
    }
}
