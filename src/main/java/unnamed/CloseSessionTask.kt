/*
 * Sets the owner's view model to VisibilityState.Closed and passes the state holder's current
 * value as the token.
 */
package unnamed

class CloseSessionTask(private val owner: ClosedStateObserver) {

    suspend fun run() {
        val viewModel = owner.viewModel
        ContainerComposable.setVisibility(
            viewModel = viewModel,
            newState = VisibilityState.Closed,
            token = viewModel.stateHolder.current(),
        )
    }
}
