/*
 * Navigator registered under the name "dialog". a() builds a DialogDestination tied to this
 * navigator. d passes each entry to b().f in list order. e calls b().e with the popped entry and
 * then calls b().b on every entry after it.
 */
package unnamed

import androidx.navigation.NavBackStackEntry

@fd7("dialog")
public class DialogNavigator : gd7() {

    override fun a(): wb7 {
        return DialogDestination(this)
    }

    override fun d(
        entries: List<NavBackStackEntry>, navOptions: Options
    ) {
        entries.forEach { entry ->
            b().f(entry)
        }
    }

    override fun e(popUpTo: NavBackStackEntry, savedState: Boolean) {
        b().e(popUpTo, savedState)
        // The list is read after b().e has run. If popUpTo is absent, indexOf gives -1 and every
        // entry passes the check.
        val entryIndex = b().f.a.value.indexOf(popUpTo)
        b().f.a.value.forEachIndexed { index, entry ->
            if (index > entryIndex) {
                b().b(entry)
            }
        }
    }
}
