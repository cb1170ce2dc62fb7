/*
 * Wraps one of two Material icons as a reusable composable function object. Kind 0 draws the trim
 * drawable and any other kind draws the filled Done icon, both tinted from
 * CompositionContext.current.colorScheme. invoke only forwards to drawIcon, and the companion
 * keeps one shared instance for each kind.
 */
package unnamed

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.rennovel.blink.android.R

class ComposeIconLambda(val kind: Int) : @Composable () -> Unit {
    @Composable
    fun drawIcon() {
        when (kind) {
            0 -> {
                Icon(
                    painterResource(R.drawable.ic_ai_trim_24dp),
                    contentDescription = null,
                    tint = CompositionContext.current.colorScheme)
            }
            else -> {
                Icon(
                    Icons.Filled
                        .Done,
                    contentDescription = null,
                    tint = CompositionContext.current.colorScheme)
            }
        }
    }

    companion object {
        @JvmField
        val trimIcon = ComposeIconLambda(0)

        @JvmField
        val otherIcon = ComposeIconLambda(1)
    }

    @Composable
    override fun invoke() {
        drawIcon()
    }
}
