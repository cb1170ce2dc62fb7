package unnamed

class ResetPlayingFlag(
    private val uiState: SourceHolder,
    private val flagState: WritableState<Boolean>
) {
    suspend operator fun invoke() {
        val isPlaying = CaptionEditorKt2.readState(flagState)
        // The flag is cleared only when both it and the playing state are true.
        if (isPlaying && (uiState as ViewModelState).playing.value) {
            val flagState = flagState
            flagState.value = false
        }
    }
}
