/*
 * Sets the flag to false only when it and the editor state's isPlaying are both true; otherwise
 * nothing changes.
 */
package unnamed

import androidx.compose.runtime.MutableState

class ResetPlayingFlag(
    private val uiState: CaptionTextEditorState,
    private val flagState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val isPlaying = readState(flagState)
        if (isPlaying && uiState.isPlaying.value) {
            val flagState = flagState
            flagState.value = false
        }
    }
}
