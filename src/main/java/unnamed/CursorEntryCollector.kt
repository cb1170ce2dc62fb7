/*
 * Called once per cursor row, it asks the shared CursorEntryFactory for an entry and appends each
 * non-null result to the given list.
 */
package unnamed

import android.content.Context
import android.database.Cursor

class CursorEntryCollector(
    val kind: Int,
    private val context: Context,
    private val results: ArrayList<CursorEntry>,
) : Function1<Cursor, Unit> {
    override fun invoke(cursor: Cursor) {
        CursorEntryFactory.shared.fromCursor(context, cursor, true)?.let { results.add(it) }
    }
}
