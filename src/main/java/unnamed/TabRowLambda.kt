/*
 * Stores the arguments of one TabRow call so Compose can run it again as a restart lambda, passing
 * TabRow_pAZo6Ak the same saved values. The changed argument given at invocation is ignored.
 * Instead, the stored changed flags are ORed with 1 and passed through updateChangedFlags.
 */
package unnamed

import androidx.compose.material.TabRowKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

public class TabRowLambda(
        private val selectedTabIndex: Int,
        private val tabs: Modifier2,
        private val contentColor: Long,
        private val backgroundColor: Long,
        private val tabContent: (Any?, Composer, Int) -> Unit,
        private val indicator: (Composer, Int) -> Unit,
        private val divider: (Composer, Int) -> Unit,
        private val changedFlags: Int,
        private val defaultFlags: Int,
) : (Composer, Int) -> Unit {

       override fun invoke(composer: Composer, changed: Int) {

               // The arguments are positional and must stay in TabRow_pAZo6Ak's parameter order,
               // with the composer placed just before the two flag values.
               TabRowKt.TabRow_pAZo6Ak(
                       selectedTabIndex,
                       tabs,
                       contentColor,
                       backgroundColor,
                       tabContent,
                       indicator,
                       divider,
                       composer,
                       updateChangedFlags(changedFlags or 1),
                       defaultFlags
               )
       }
}
