package unnamed

import androidx.compose.runtime.MutableState

class ResetPlayingFlag(
    private val uiState: SourceHolder,
    private val flagState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val isPlaying = readState(flagState)
        // The flag is cleared only when both it and the playing state are true.
        if (isPlaying && (uiState as ViewModelState).isPlaying.value) {
            val flagState = flagState
            flagState.value = false
        }
    }
}
