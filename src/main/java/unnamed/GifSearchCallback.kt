/*
 * Wraps nine SearchFragment callbacks in one Function1 class so each can be passed as a
 * one-argument function reference. The constructor passes the member name and JVM signature that
 * kind selects, and invoke switches on the same kind to act on the receiver fragment. Kind 0 is
 * named queryChangedFromSearchBar and runs a plain search. Kind 8 takes the last branch of invoke,
 * which removes a recent GIF.
 */
package unnamed

import android.content.SharedPreferences
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.User
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function references to [SearchFragment] members; [kind] selects the member. */
class GifSearchCallback(
    receiver: Any?,
    @JvmField val kind: Int,
) : FunctionReferenceImpl(1, receiver, SearchFragment::class.java, nameFor(kind), signatureFor(kind), 0),
    Function1<Any?, Unit> {

    companion object {
        /**
         * Kind 0 and any value outside 1..8 fall through to the queryChangedFromSearchBar name.
         */
        private fun nameFor(kind: Int): String = when (kind) {
            1 -> "onSearchPressed"
            2 -> "accumulateDrag"
            3 -> "updateResultsCount"
            4 -> "onUserProfileInfoPressed"
            5 -> "changeMediaType"
            6 -> "onSuggestionPressed"
            7 -> "queryUsername"
            8 -> "onRemoveRecentGif"
            else -> "queryChangedFromSearchBar"
        }

        /**
         * These are JVM descriptors: (F)V is a float argument with no result, (I)V an int, and
         * L...; an object type.
         */
        private fun signatureFor(kind: Int): String = when (kind) {
            1 -> "onSearchPressed(Ljava/lang/String;)V"
            2 -> "accumulateDrag(F)V"
            3 -> "updateResultsCount(I)V"
            4 -> "onUserProfileInfoPressed(Lcom/giphy/sdk/ui/universallist/SmartItemData;)V"
            5 -> "changeMediaType(Lcom/giphy/sdk/ui/GPHContentType;)V"
            6 -> "onSuggestionPressed(Lcom/giphy/sdk/ui/GPHSuggestion;)V"
            7 -> "queryUsername(Ljava/lang/String;)V"
            8 -> "onRemoveRecentGif(Ljava/lang/String;)V"
            else -> "queryChangedFromSearchBar(Ljava/lang/String;)V"
        }
    }

    /**
     * The receiver is cast to SearchFragment on every call, so a reference bound to any other
     * object throws ClassCastException; p1 is cast to whatever type the kind expects.
     */
    override fun invoke(p1: Any?) {
        val fragment = receiver as SearchFragment
        when (kind) {
            // Kinds 0 and 1 differ only in the second flag, which is true for the search-pressed
            // reference.
            0 -> fragment.search(p1 as String?, false)
            1 -> fragment.search(p1 as String?, true)
            2 -> {
                val dragDy = (p1 as Number).toFloat()
                DebugLog.log("accumulateDrag $dragDy")
                // The running total is clamped at zero: with 30 accumulated, a delta of -50 gives
                // max(-20, 0) = 0, so later positive drags start from zero instead of first paying
                // back the overshoot.
                fragment.accumulatedDrag = maxOf(fragment.accumulatedDrag + dragDy, 0f)
                fragment.applyDrag(fragment.accumulatedDrag)
            }
            3 -> {
                val totalResults = (p1 as Number).toInt()
                if (!fragment.query.isNullOrEmpty()) {
                    fragment.mediaTypeView?.r()
                }
                // A total of zero or less always selects search mode; with results, j0 over the
                // Media items in the list picks create or search.
                val mode = if (totalResults > 0) {
                    val list = fragment.gifsRecyclerView
                    val mediaList = list.D1.mapNotNull { it.data as? Media }
                    if (SmartGridRecyclerView.j0(mediaList))
                        SearchMode.create
                    else
                        SearchMode.search
                } else {
                    SearchMode.search
                }
                fragment.updateSearchMode(mode)
            }
            4 -> {
                val event = p1 as ItemEvent
                if (event.type == ItemType.UserProfile) {
                    // A UserProfile event without User data returns before the overlay is shown.
                    val u = event.data as? User ?: return
                    fragment.baseViewOverlay.visibility = 0
                    val dismissableDialog = DismissableDialog(fragment.requireContext(), u)
                    fragment.userProfileDialog = dismissableDialog
                    dismissableDialog.showAsDropDown(fragment.gifsRecyclerView)
                    fragment.userProfileDialog?.dismissListener = DismissListener(fragment, 0)
                }
            }
            5 -> {
                val event = p1 as DragEvent
                DebugLog.log("changeMediaType")
                // Mode is reset to search before the content type changes, and the current query
                // is reloaded so results match the new type.
                fragment.updateSearchMode(SearchMode.search)
                fragment.contentType = event
                fragment.applyContentType()
                fragment.loadQuery(fragment.query)
            }
            6 -> {
                val item = p1 as ListItem
                // Text suggestions switch to create mode and text content; any other suggestion is
                // recorded as a recent search and placed in the search bar.
                if (item.type == ListItemType.Text) {
                    fragment.updateSearchMode(SearchMode.create)
                    fragment.enterTextMode()
                    fragment.mediaTypeView?.setGphContentType(DragEvent.text)
                    fragment.contentType = DragEvent.text
                    fragment.applyContentType()
                    fragment.loadQuery(fragment.query)
                } else {
                    val copy = item.term
                    fragment.recentSearches.addSearch(copy)
                    fragment.searchBar?.setText(copy)
                }
            }
            7 -> {
                val username = p1 as String?
                val searchBar = fragment.searchBar
                val searchEditText = searchBar?.searchInput
                // A null username becomes the literal text @null through the string template.
                searchEditText?.setText("@$username")
            }
            else -> {
                val gifId = p1 as String?
                if (fragment.contentType == DragEvent.recents) {
                    val recents = GiphySdkInitializer.getRecents()
                    val ids = recents.loadRecentIds()
                    // Every occurrence of the id is dropped, so ids [a, b, a] minus a store the
                    // string "b".
                    val filtered = ids.filter { it != gifId }.toMutableList()
                    (recents.lock as SharedPreferences).edit()
                        .putString(recents.listeners as String, filtered.joinToString("|"))
                        .apply()
                    // apply updates the in-memory preferences at once, so this reload already sees
                    // the filtered list; if nothing is left, the whole store is cleared.
                    if (recents.loadRecentIds().isEmpty()) {
                        (recents.lock as SharedPreferences).edit().clear().apply()
                    }
                    // The list is then handed the current recents from RecentsRegistry.store
                    // through n0.
                    fragment.gifsRecyclerView.n0(RecentsRegistry.store.getRecents())
                }
            }
        }
    }
}
