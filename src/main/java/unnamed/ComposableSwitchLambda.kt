/*
 * Stores two composable slots, a flags value and a kind, and when invoked calls one of three
 * layout composables chosen by kind, passing both slots, the composer and the stored flags with
 * their lowest bit set through updateChangedFlags.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

// Re-invokes one of the two-slot composables with the recorded changed flags.
private class ComposableSwitchLambda(
    firstContent: @Composable () -> Unit,
    secondContent: @Composable () -> Unit,
    changedFlags: Int,
    val kind: Int,
) {
    val firstContent: @Composable () -> Unit
    val secondContent: @Composable () -> Unit
    val changedFlags: Int

    init {
        this.firstContent = firstContent
        this.secondContent = secondContent
        this.changedFlags = changedFlags
    }

    /**
     * The changed argument goes unused, and any kind other than 0 or 1 falls to CenteredContent.
     */
    operator fun invoke(composer: Composer?, changed: Int) {
        when (kind) {
            0 -> TwoSlotColumn(firstContent, secondContent, composer, updateChangedFlags(changedFlags or 1))

            1 -> ActionTextRow(firstContent, secondContent, composer, updateChangedFlags(changedFlags or 1))
            else -> CenteredContent(firstContent, secondContent, composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
