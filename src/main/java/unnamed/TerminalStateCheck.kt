/*
 * A TaskSuccess or UploadFailedEvent counts as terminal. Any other result does not.
 */
package unnamed

class TerminalStateCheck(private val state: TaskResult) {

    fun isTerminal(): Boolean {
        return state is TaskSuccess || state is UploadFailedEvent
    }
}
