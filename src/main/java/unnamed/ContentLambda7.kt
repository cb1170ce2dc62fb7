/*
 * Captures the full argument list of ComposeWidgets2.UserTypeContent and replays the call with the
 * Composer it is given. The Int argument is ignored. changed1 gets bit 1 before
 * updateChangedFlags, changed2 goes through updateChangedFlags unchanged, and defaultBits is
 * passed as stored.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.rennovel.foundation.network.response.UserType
import kotlin.Pair
import androidx.compose.runtime.updateChangedFlags

class ContentLambda7(
    val modifier: Modifier,
    val state: ComposeViewCallback,
    val pair: Pair<Any?, Any?>,
    val userType: UserType,
    val flagA: Boolean,
    val flagB: Boolean,
    val weight: Float,
    val onA: (Any?) -> Unit,
    val onB: (Any?) -> Unit,
    val onC: (Any?) -> Unit,
    val onD: (Any?) -> Unit,
    val changed1: Int,
    val changed2: Int,
    val defaultBits: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, unused: Int) {
        ComposeWidgets2.UserTypeContent(
            modifier,
            state,
            pair,
            userType,
            flagA,
            flagB,
            weight,
            onA,
            onB,
            onC,
            onD,
            composer,
            updateChangedFlags(changed1 or 1),
            updateChangedFlags(changed2),
            defaultBits,
        )
    }
}
