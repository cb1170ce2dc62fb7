package unnamed

/**
 * The action a tap on the stopped window's text runs (PausedState hands it over with kind 2): a
 * paused script scrolls on from where it stopped; a finished one waits for a restart.
 */
class StateAction(private val kind: Int, private val state: WindowState, private val isFinished: Boolean) : () -> Unit {
    override fun invoke() {
        if (kind == 2 && !isFinished) {
            val window = state.window
            window.updateActions(0, null, false, false, false)
            window.setWindowState(PausedState(window))
        }
    }
}
