/*
 * Keeps a running maximum of the bottom padding. Each updateMaxDp call converts the current
 * padding to dp and stores it only when it exceeds the value already held.
 */
package unnamed

class UpdateMaxDpCoroutine(
    private val density: ColorPalette,
    private val paddingValues: InsetsSource,
    private val maxBottomPadding: StateHolder
){
    fun updateMaxDp() {
        val currentBottomPadding = density.toDp(paddingValues.calculateBottomPadding(density))
        if (currentBottomPadding.compareTo((maxBottomPadding.value as DpFormatter).amount) > 0) {
            maxBottomPadding.value = DpFormatter(currentBottomPadding)
        }

    }

}
