package unnamed

import androidx.navigation.NavDestination
import androidx.navigation.Navigator

@Navigator.Name("dialog")
public class DialogNavigator : Navigator() {

    override fun createDestination(): NavDestination {
        return DialogDestination(this)
    }

    override fun d(
        entries: List<AsrSession>, navOptions: Options
    ) {
        entries.forEach { entry ->
            b().f(entry)
        }
    }

    override fun e(popUpTo: AsrSession, savedState: Boolean) {
        b().e(popUpTo, savedState)
        // Read after the pop. If popUpTo is gone, -1 makes every remaining entry go to b().b.
        val entryIndex = b().f.a.value.indexOf(popUpTo)
        b().f.a.value.forEachIndexed { index, entry ->
            if (index > entryIndex) {
                b().b(entry)
            }
        }
    }
}
