/*
 * A composable lambda whose invoke only delegates to renderContent. Shared instances are kept for
 * kinds 0 and 1.
 */
package unnamed

import androidx.compose.runtime.Composable

class SwitchableLambda(
    private val kind: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        renderContent()
    }

    @Composable
    fun renderContent() {
        // Both kinds behave identically and never emit content.
    }

    companion object {
        val zeroArgInstance: SwitchableLambda = SwitchableLambda(0)
        val oneArgInstance: SwitchableLambda = SwitchableLambda(1)
    }
}
