package unnamed

/** The voice control panel's listener: a tapped command is explained. */
interface PauseVoiceListener {
    fun onOptionSelected(text: String)
}
