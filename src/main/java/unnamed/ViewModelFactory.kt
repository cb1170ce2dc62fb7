/*
 * Ignores modelClass: kind 0 yields DefaultViewModel, and any other kind yields GenericViewModel.
 */
package unnamed

class ViewModelFactory(
    private val kind: Int
) : ViewModelFactory2 {
    override fun create(modelClass: Class<*>): BaseViewModel = when (kind) {
        0 -> DefaultViewModel()
        else -> GenericViewModel()
    }
}
