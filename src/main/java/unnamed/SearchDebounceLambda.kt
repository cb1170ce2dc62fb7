/*
 * Waits 300 ms, then passes the query text to the search bar's queryListener. A null query reaches
 * the listener as the string "null".
 */
package unnamed

import android.text.Editable
import com.giphy.sdk.ui.views.GiphySearchBar

class SearchDebounceLambda constructor(
    private val savedSearchActionsViewModel: GiphySearchBar,
    private val query: Editable?
) : suspend (WorkScope) -> Unit {

    override suspend fun invoke(scope: WorkScope) {
        DelayUtils.delay(300L)
        this.savedSearchActionsViewModel.queryListener.invoke(this.query.toString())
    }
}
