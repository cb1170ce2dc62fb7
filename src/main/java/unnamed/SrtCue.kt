package unnamed

/** One SRT cue: its start and end in milliseconds and its text. */
data class SrtCue(val startMs: Long, val endMs: Long, val text: String)
