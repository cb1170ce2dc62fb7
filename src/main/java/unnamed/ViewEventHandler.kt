/*
 * Reacts to a Unit event by updating the fragment's controls. Kind 0 applies currentState; any
 * other kind refreshes with readyState and enables recording.
 */
package unnamed

// kind selects which view model event this observer reacts to
class ViewEventHandler(
    private val fragment: CameraFragment,
    private val kind: Int,
) : EventObserver {
    override fun accept(consumed: Any) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if anything other than Unit arrives.
                val unused = consumed as Unit
                fragment.binding.controls.update(fragment.viewModel.currentState)
            }
            else -> {
                val unused = consumed as Unit
                fragment.binding.controls.refresh(fragment.viewModel.readyState)
                fragment.enableRecordButton()
            }
        }
    }
}
